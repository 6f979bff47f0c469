package com.garnedor.hussar.support.engine.plugin.rmi.enums;

/**
 * @className: RmiClassifyEnum
 * @description: 接口分类，认证类按 AUTH、REFRESH、AUTH_CALLBACK 的顺序排列
 */
public enum RmiClassifyEnum {

    /**
     * 普通接口
     */
    NORMAL("0"),

    /**
     * 认证接口
     */
    AUTH("1"),

    /**
     * 刷新认证接口
     */
    REFRESH("2"),

    /**
     * 认证回调接口
     */
    AUTH_CALLBACK("3");

    private String type;

    RmiClassifyEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
