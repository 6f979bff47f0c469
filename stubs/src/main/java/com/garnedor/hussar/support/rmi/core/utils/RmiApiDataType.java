/*
 * 替身（stand-in）：Hussar 平台 HTTP 客户端框架 rmi.core 的数据类型 RmiApiDataType，框架本身不可得。
 */
package com.garnedor.hussar.support.rmi.core.utils;

/**
 * 响应内容的转换方式
 */
public enum RmiApiDataType {
    /**
     * JSON文本转为Map/List，其它文本保持文本
     */
    AUTO,
    /**
     * 按JSON转换
     */
    JSON,
    /**
     * 保持文本
     */
    TEXT;

    /**
     * 按名称（忽略大小写）查找，找不到时为null
     */
    public static RmiApiDataType findByName(String name) {
        for (RmiApiDataType dataType : values()) {
            if (dataType.name().equalsIgnoreCase(name)) {
                return dataType;
            }
        }
        return null;
    }
}
