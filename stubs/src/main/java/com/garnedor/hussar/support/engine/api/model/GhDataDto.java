/*
 * 替身（stand-in）：Hussar 低代码引擎的固化调用信息 GhDataDto，引擎本身不可得。
 */
package com.garnedor.hussar.support.engine.api.model;

/**
 * 固化调用信息：调用的bean与方法
 */
public class GhDataDto {

    private String className;

    private String methodName;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
