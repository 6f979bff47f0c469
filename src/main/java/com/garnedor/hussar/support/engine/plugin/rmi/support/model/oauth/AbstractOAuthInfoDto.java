/*
 * Base for token-request settings: the HTTP method plus a retry count and a retry interval, which
 * subclasses inherit.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth;

import com.garnedor.hussar.support.engine.plugin.rmi.enums.RequestMethodType;

/**
 * 获取token的公共属性
 */
public abstract class AbstractOAuthInfoDto {

    /**
     * 请求类型
     */
    private RequestMethodType requestMethodType;

    /**
     * 重试次数，默认不重试
     */
    private Integer retryCount = 0;

    /**
     * 重试间隔（毫秒）
     */
    private Integer retryInterval = 0;

    public RequestMethodType getRequestMethodType() {
        return requestMethodType;
    }

    public void setRequestMethodType(RequestMethodType requestMethodType) {
        this.requestMethodType = requestMethodType;
    }

    /**
     * Starts at 0, meaning no retry. A setter can store null here, so readers must handle null.
     */
    public Integer getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * The gap in milliseconds between retries, also 0 by default.
     */
    public Integer getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(Integer retryInterval) {
        this.retryInterval = retryInterval;
    }
}
