/*
 * 替身（stand-in）：Hussar 平台 HTTP 客户端框架 rmi.core 的响应 RmiApiResponse，框架本身不可得。
 */
package com.garnedor.hussar.support.rmi.core.http;

/**
 * HTTP响应
 *
 * @param <T> 结果类型
 */
public class RmiApiResponse<T> {

    private final RmiApiRequest<T> request;
    private int statusCode;
    private String content;
    private T result;
    private boolean resultSet;

    public RmiApiResponse(RmiApiRequest<T> request) {
        this.request = request;
    }

    public RmiApiRequest<T> getRequest() {
        return request;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public T getResult() {
        return result;
    }

    /**
     * 设置请求的返回值
     */
    public void setResult(T result) {
        this.result = result;
        this.resultSet = true;
    }

    public boolean isResultSet() {
        return resultSet;
    }
}
