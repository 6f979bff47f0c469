/*
 * Carries criteria for listing connector interfaces. connectorCode and appId match the fields of
 * the same names on RmiInterface, and query holds free search text.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.connector.dto;

/**
 * 连接器接口查询条件
 */
public class RmiInterfaceQueryDto {

    /**
     * 连接器标识
     */
    private String connectorCode;

    /**
     * 查询文本（接口名称或标识）
     */
    private String query;

    /**
     * 应用id
     */
    private Long appId;

    public String getConnectorCode() {
        return connectorCode;
    }

    public void setConnectorCode(String connectorCode) {
        this.connectorCode = connectorCode;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }
}
