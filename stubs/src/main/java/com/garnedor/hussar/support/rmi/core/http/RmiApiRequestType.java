/*
 * 替身（stand-in）：Hussar 平台 HTTP 客户端框架 rmi.core 的请求类型，框架本身不可得。
 */
package com.garnedor.hussar.support.rmi.core.http;

/**
 * HTTP请求方法
 */
public enum RmiApiRequestType {
    GET,
    POST;

    /**
     * 按名称（忽略大小写）查找，找不到时为null
     */
    public static RmiApiRequestType findType(String name) {
        for (RmiApiRequestType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
