/*
 * Names one interface to call by connector code plus interface code within an application. It
 * carries the call's parameters as a name-to-value map.
 */
package com.garnedor.hussar.support.rmi.api.dto;

import java.util.Map;

/**
 * API接口调用参数
 */
public class RmiInvokeDto {

    /**
     *   连接器标识
     */
    private String connectorCode;

    /**
     *   接口标识
     */
    private String rmiCode;

    /**
     *   应用id
     */
    private Long appId;

    /**
     *   调用参数
     */
    private Map<String, Object> params;

    public String getConnectorCode() {
        return connectorCode;
    }

    public void setConnectorCode(String connectorCode) {
        this.connectorCode = connectorCode;
    }

    public String getRmiCode() {
        return rmiCode;
    }

    public void setRmiCode(String rmiCode) {
        this.rmiCode = rmiCode;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    /**
     * Stored by reference as passed, and null when the caller set no parameters.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
