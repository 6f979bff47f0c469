/*
 * 替身（stand-in）：Hussar 平台的业务异常 HussarException，平台本身不可得。
 */
package com.garnedor.hussar.support.exception;

/**
 * 平台业务异常，可带异常码
 */
public class HussarException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * 异常码
     */
    private Integer code;

    public HussarException(String message) {
        super(message);
    }

    public HussarException(String message, Throwable cause) {
        super(message, cause);
    }

    public HussarException(Throwable cause) {
        super(cause);
    }

    private HussarException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    public static void throwBy(boolean condition, String message) {
        throwBy(condition, null, message);
    }

    public static void throwBy(boolean condition, Integer code, String message) {
        if (condition) {
            throw new HussarException(code, message);
        }
    }

    public static void throwByNull(Object object, String message) {
        throwBy(object == null, null, message);
    }

    public static void throwByNull(Object object, Integer code, String message) {
        throwBy(object == null, code, message);
    }
}
