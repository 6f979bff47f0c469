/*
 * Lists the two supported HTTP verbs as lowercase strings and looks a verb up by its string.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.enums;

/**
 * @className: RequestMethodType
 * @description: 请求类型
 */
public enum RequestMethodType {

    /**
     * post请求
     */
    POST("post"),

    /**
     * get请求
     */
    GET("get");

    private String methodType;

    RequestMethodType(String methodType) {
        this.methodType = methodType;
    }

    RequestMethodType(){}

    public String getMethodType() {
        return methodType;
    }

    /**
     * Compares exactly and case-sensitively, so "post" gives POST while "POST" or "put" give null.
     * A null typeStr throws NullPointerException.
     */
    public static RequestMethodType findByType(String typeStr) {
        for (RequestMethodType requestMethodType : values()) {
            if (typeStr.equals(requestMethodType.getMethodType())) {
                return requestMethodType;
            }
        }
        return null;
    }
}
