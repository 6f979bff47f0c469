/*
 * Holds one HTTP request as passed in: address, method name, headers, query parameters, body and
 * content type. Each is stored as given, with no checks here.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.model.params;

import java.util.Map;

/**
 * 表单设计器调用接口的参数
 */
public class RmiInvokeParamsDto {

    /**
     * 接口地址
     */
    private String uri;

    /**
     * 请求类型
     */
    private String requestType;

    /**
     * 请求头
     */
    private Map<String, Object> header;

    /**
     * 查询参数
     */
    private Map<String, Object> query;

    /**
     * 请求体
     */
    private Object body;

    /**
     * 内容类型
     */
    private String contentType;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    /**
     * Maps header names to values of any type; the same map reference is stored and returned.
     */
    public Map<String, Object> getHeader() {
        return header;
    }

    public void setHeader(Map<String, Object> header) {
        this.header = header;
    }

    public Map<String, Object> getQuery() {
        return query;
    }

    public void setQuery(Map<String, Object> query) {
        this.query = query;
    }

    /**
     * Untyped, so any object can be passed as the body.
     */
    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
