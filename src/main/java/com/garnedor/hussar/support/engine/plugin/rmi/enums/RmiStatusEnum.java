/*
 * Enabled and disabled states encoded as the strings "1" and "0"; getValue returns that string for
 * comparison with String status fields.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.enums;

/**
 * @className: RmiStatusEnum
 * @description: 连接器与接口状态
 */
public enum RmiStatusEnum {

    /**
     * 启用
     */
    IN_USE("1"),

    /**
     * 未启用
     */
    NOT_USE("0");

    private String value;

    RmiStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
