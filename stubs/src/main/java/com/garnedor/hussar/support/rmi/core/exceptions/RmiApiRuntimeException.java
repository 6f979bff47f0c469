/*
 * 替身（stand-in）：Hussar 平台 HTTP 客户端框架 rmi.core 的 RmiApiRuntimeException，框架本身不可得。
 */
package com.garnedor.hussar.support.rmi.core.exceptions;

/**
 * 请求失败：错误状态码或连接失败
 */
public class RmiApiRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RmiApiRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
