/*
 * Marks a parameter as input or output, exposed as the string "in" or "out".
 */
package com.garnedor.hussar.support.engine.plugin.rmi.enums;

public enum ParamType {
    IN("in"),OUT("out");

    private String paramType;

    ParamType(String paramType) {
        this.paramType = paramType;
    }

    ParamType(){}

    public String getParamType() {
        return paramType;
    }
}
