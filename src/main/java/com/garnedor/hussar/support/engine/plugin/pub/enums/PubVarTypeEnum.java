/*
 * Lists owner kinds for public variables; each constant's type string is what gets stored in
 * PubVar.belongType.
 */
package com.garnedor.hussar.support.engine.plugin.pub.enums;

/**
 * @className: PubVarTypeEnum
 * @description: 公共变量所属对象类型
 */
public enum PubVarTypeEnum {

    /**
     * 连接器的变量
     */
    CONNECTOR("connector");

    private String type;

    PubVarTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
