/*
 * Holds one connector's access and refresh tokens with their expiry times. PubVarServiceImpl saves
 * each of the four values as a separate variable row under the connector id and rebuilds this
 * object from those rows. Any field whose row or value is missing is left null.
 */
package com.garnedor.hussar.support.engine.plugin.pub.model;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 连接器的认证token信息
 */
public class AuthTokenInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     *   连接器id
     */
    private Long connectorId;

    /**
     *   访问令牌
     */
    private String accessToken;

    /**
     *   刷新令牌
     */
    private String refreshToken;

    /**
     *   访问令牌过期时间
     */
    private LocalDateTime expireTime;

    /**
     *   刷新令牌过期时间
     */
    private LocalDateTime refreshExpireTime;

    public Long getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(Long connectorId) {
        this.connectorId = connectorId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Kept as a LocalDateTime without a zone; the service round-trips it through toString and
     * LocalDateTime.parse.
     */
    public LocalDateTime getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(LocalDateTime expireTime) {
        this.expireTime = expireTime;
    }

    public LocalDateTime getRefreshExpireTime() {
        return refreshExpireTime;
    }

    public void setRefreshExpireTime(LocalDateTime refreshExpireTime) {
        this.refreshExpireTime = refreshExpireTime;
    }
}
