/*
 * 替身（stand-in）：Hussar 平台 HTTP 客户端框架 rmi.core 的请求体，框架本身不可得。
 */
package com.garnedor.hussar.support.rmi.core.http;

import java.util.LinkedHashMap;

/**
 * 请求体：名称-值项；非Map的请求体（文本、数组）保存在content中
 */
public class RmiApiBody extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    private Object content;

    public void setNameValue(String name, Object value) {
        put(name, value);
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
