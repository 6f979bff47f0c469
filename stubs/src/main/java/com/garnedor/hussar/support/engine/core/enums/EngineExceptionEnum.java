/*
 * 替身（stand-in）：Hussar 低代码引擎的异常枚举 EngineExceptionEnum，引擎本身不可得。
 */
package com.garnedor.hussar.support.engine.core.enums;

/**
 * 引擎异常
 */
public enum EngineExceptionEnum {
    /**
     * 参数错误
     */
    PARAM_FAIL(20001, "参数错误");

    private final Integer exceptionCode;
    private final String message;

    EngineExceptionEnum(Integer exceptionCode, String message) {
        this.exceptionCode = exceptionCode;
        this.message = message;
    }

    public Integer getExceptionCode() {
        return exceptionCode;
    }

    public String getMessage() {
        return message;
    }
}
