/*
 * Maps a row of SYS_HPE_RMI_CONNECTOR, an API connector that belongs to an application.
 * RmiInterface rows refer to a connector through connectorCode and appId rather than through this
 * id. PubVarServiceImpl, by contrast, keys connector variables and tokens by a Long connector id
 * stored as belongId. The status and auth flag are kept as strings, and host and protocol are
 * separate fields.
 */
package com.garnedor.hussar.support.rmi.api.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.platform.core.base.entity.HussarBaseEntity;

import io.swagger.annotations.ApiModelProperty;

/**
 * <p>
 * API连接器
 * </p>
 *
 */
@TableName("SYS_HPE_RMI_CONNECTOR")
public class RmiConnector extends HussarBaseEntity {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 2394458124372185190L;

    /**
     *   连接器id
     */
    @TableId(value = "CONNECTOR_ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty(value = "连接器id")
    private Long connectorId;

    /**
     *   连接器名称
     */
    @TableField("CONNECTOR_NAME")
    @ApiModelProperty(value = "连接器名称")
    private String connectorName;

    /**
     *   连接器标识
     */
    @TableField("CONNECTOR_CODE")
    @ApiModelProperty(value = "连接器标识")
    private String connectorCode;

    /**
     *   应用id
     */
    @TableField("APP_ID")
    @ApiModelProperty(value = "应用id")
    private Long appId;

    /**
     *   连接器状态
     */
    @TableField("CONNECTOR_STATUS")
    @ApiModelProperty(value = "连接器状态")
    private String connectorStatus;

    /**
     *   认证标识
     */
    @TableField("AUTH_CODE")
    @ApiModelProperty(value = "认证标识")
    private String authCode;

    /**
     *   是否需要认证
     */
    @TableField("IS_AUTH")
    @ApiModelProperty(value = "是否需要认证")
    private String isAuth;

    /**
     *   主机地址（host或host:port）
     */
    @TableField("HOST_URL")
    @ApiModelProperty(value = "主机地址（host或host:port）")
    private String hostUrl;

    /**
     *   协议（http/https）
     */
    @TableField("PROTOCOL")
    @ApiModelProperty(value = "协议（http/https）")
    private String protocol;

    /**
     * Null until insert, when MyBatis-Plus assigns it under IdType.ASSIGN_ID.
     */
    public Long getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(Long connectorId) {
        this.connectorId = connectorId;
    }

    public String getConnectorName() {
        return connectorName;
    }

    public void setConnectorName(String connectorName) {
        this.connectorName = connectorName;
    }

    /**
     * The key that RmiInterface and RmiInvokeDto use to name a connector.
     */
    public String getConnectorCode() {
        return connectorCode;
    }

    public void setConnectorCode(String connectorCode) {
        this.connectorCode = connectorCode;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    /**
     * A String, not an enum; RmiStatusEnum supplies "1" for enabled and "0" for not enabled.
     */
    public String getConnectorStatus() {
        return connectorStatus;
    }

    public void setConnectorStatus(String connectorStatus) {
        this.connectorStatus = connectorStatus;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * A text flag rather than a boolean, so comparisons must use the stored string.
     */
    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
