/*
 * Maps a row of SYS_HPE_RMI_INTERFACE, one remote interface of a connector, linked to it by
 * connectorCode and appId. It carries the request address, method and content type, a
 * classification code, a class and method name, status and auth flags, an HTTP configuration, and
 * input and output schemas. Every one of these is held as a String, so any parsing is left to
 * callers.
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
 * API连接器接口
 * </p>
 *
 */
@TableName("SYS_HPE_RMI_INTERFACE")
public class RmiInterface extends HussarBaseEntity {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -6018931842761327733L;

    /**
     *   接口id
     */
    @TableId(value = "RMI_ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty(value = "接口id")
    private Long rmiId;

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
     *   接口名称
     */
    @TableField("RMI_NAME")
    @ApiModelProperty(value = "接口名称")
    private String rmiName;

    /**
     *   接口标识
     */
    @TableField("RMI_CODE")
    @ApiModelProperty(value = "接口标识")
    private String rmiCode;

    /**
     *   接口uri
     */
    @TableField("RMI_URI")
    @ApiModelProperty(value = "接口uri")
    private String rmiUri;

    /**
     *   接口分类
     */
    @TableField("RMI_CLASSIFY")
    @ApiModelProperty(value = "接口分类")
    private String rmiClassify;

    /**
     *   固化逻辑
     */
    @TableField("RMI_CLASS")
    @ApiModelProperty(value = "固化逻辑")
    private String rmiClass;

    /**
     *   固化方法名称
     */
    @TableField("RMI_METHOD")
    @ApiModelProperty(value = "固化方法名称")
    private String rmiMethod;

    /**
     *   接口状态
     */
    @TableField("RMI_STATUS")
    @ApiModelProperty(value = "接口状态")
    private String rmiStatus;

    /**
     *   请求类型
     */
    @TableField("REQUEST_TYPE")
    @ApiModelProperty(value = "请求类型")
    private String requestType;

    /**
     *   内容类型
     */
    @TableField("CONTENT_TYPE")
    @ApiModelProperty(value = "内容类型")
    private String contentType;

    /**
     *   是否需要认证
     */
    @TableField("IS_AUTH")
    @ApiModelProperty(value = "是否需要认证")
    private String isAuth;

    /**
     *   接口描述
     */
    @TableField("REMARK")
    @ApiModelProperty(value = "接口描述")
    private String remark;

    /**
     *   http配置
     */
    @TableField("HTTP_CONFIG")
    @ApiModelProperty(value = "http配置")
    private String httpConfig;

    /**
     *   入参schema
     */
    @TableField("IN_PARAMS")
    @ApiModelProperty(value = "入参schema")
    private String inParams;

    /**
     *   出参schema
     */
    @TableField("OUT_PARAMS")
    @ApiModelProperty(value = "出参schema")
    private String outParams;

    /**
     * Null until insert; MyBatis-Plus assigns it under IdType.ASSIGN_ID.
     */
    public Long getRmiId() {
        return rmiId;
    }

    public void setRmiId(Long rmiId) {
        this.rmiId = rmiId;
    }

    /**
     * Refers to a connector by RmiConnector.connectorCode, not by its id. Together with appId and
     * rmiCode it forms the same triple of fields that RmiInvokeDto carries.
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

    public String getRmiName() {
        return rmiName;
    }

    public void setRmiName(String rmiName) {
        this.rmiName = rmiName;
    }

    public String getRmiCode() {
        return rmiCode;
    }

    public void setRmiCode(String rmiCode) {
        this.rmiCode = rmiCode;
    }

    public String getRmiUri() {
        return rmiUri;
    }

    public void setRmiUri(String rmiUri) {
        this.rmiUri = rmiUri;
    }

    /**
     * RmiClassifyEnum's codes are "0" normal, "1" auth, "2" refresh and "3" auth callback, as
     * strings matching this field's type.
     */
    public String getRmiClassify() {
        return rmiClassify;
    }

    public void setRmiClassify(String rmiClassify) {
        this.rmiClassify = rmiClassify;
    }

    /**
     * Stored as text together with rmiMethod; nothing in this class loads or checks it.
     */
    public String getRmiClass() {
        return rmiClass;
    }

    public void setRmiClass(String rmiClass) {
        this.rmiClass = rmiClass;
    }

    public String getRmiMethod() {
        return rmiMethod;
    }

    public void setRmiMethod(String rmiMethod) {
        this.rmiMethod = rmiMethod;
    }

    /**
     * Status as a string; RmiStatusEnum gives "1" for enabled and "0" for not enabled.
     */
    public String getRmiStatus() {
        return rmiStatus;
    }

    public void setRmiStatus(String rmiStatus) {
        this.rmiStatus = rmiStatus;
    }

    /**
     * Free text, whereas AbstractOAuthInfoDto types its method as RequestMethodType.
     */
    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    /**
     * Kept separate from requestType, as the contentType field of RmiInvokeParamsDto is.
     */
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * A text flag; RmiConnector has its own IS_AUTH column, and this class does not combine the
     * two.
     */
    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Opaque text that this class never parses.
     */
    public String getHttpConfig() {
        return httpConfig;
    }

    public void setHttpConfig(String httpConfig) {
        this.httpConfig = httpConfig;
    }

    /**
     * Schema text stored as given, paired with outParams.
     */
    public String getInParams() {
        return inParams;
    }

    public void setInParams(String inParams) {
        this.inParams = inParams;
    }

    public String getOutParams() {
        return outParams;
    }

    public void setOutParams(String outParams) {
        this.outParams = outParams;
    }
}
