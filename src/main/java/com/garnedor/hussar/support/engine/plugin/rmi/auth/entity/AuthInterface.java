/*
 * Maps one row of SYS_HPE_AUTH_INTERFACE, an interface record tied to an authentication template
 * through its authCode. MyBatis-Plus reads the @TableId and @TableField annotations to move each
 * field to and from its column. The services query and delete these rows by authCode, so that
 * column groups all interfaces under one template. The accessors only store and return fields,
 * with no checks, defaults or conversions.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.auth.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.support.engine.core.model.HussarEngineEntity;

import io.swagger.annotations.ApiModelProperty;

/**
 * <p>
 * rmi接口
 * </p>
 *
 */
@TableName("SYS_HPE_AUTH_INTERFACE")
public class AuthInterface extends HussarEngineEntity {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -75554398707422710L;

    /**
     *   接口表主键
     */
    @TableId(value = "AUTH_RMI_ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty(value = "接口id")
    private Long authRmiId;

    /**
     *   认证标识
     */
    @TableField("AUTH_CODE")
    @ApiModelProperty(value = "认证标识")
    private String authCode;

    /**
     *   接口名称
     */
    @TableField("AUTH_RMI_NAME")
    @ApiModelProperty(value = "接口名称")
    private String authRmiName;

    /**
     *   接口标识
     */
    @TableField("AUTH_RMI_CODE")
    @ApiModelProperty(value = "接口标识")
    private String authRmiCode;

    /**
     *   接口uri
     */
    @TableField("AUTH_RMI_URI")
    @ApiModelProperty(value = "接口uri")
    private String authRmiUri;

    /**
     *   接口类型
     */
    @TableField("AUTH_RMI_TYPE")
    @ApiModelProperty(value = "接口类型")
    private String authRmiType;

    /**
     *   请求类型
     */
    @TableField("REQUEST_TYPE")
    @ApiModelProperty(value = "请求类型")
    private String requestType;

    /**
     *   重试次数
     */
    @TableField("RETRY_NUM")
    @ApiModelProperty(value = "重试次数")
    private Integer retryNum;

    /**
     *   重试间隔
     */
    @TableField("RETRY_INTERVAL")
    @ApiModelProperty(value = "重试间隔")
    private Integer retryInterval;

    /**
     *   认证固化逻辑
     */
    @TableField("AUTH_CLASS")
    @ApiModelProperty(value = "认证固化逻辑")
    private String authClass;

    /**
     *   认证固化方法名称
     */
    @TableField("AUTH_METHOD")
    @ApiModelProperty(value = "认证固化方法名称")
    private String authMethod;

    /**
     *   接口描述
     */
    @TableField("REMARK")
    @ApiModelProperty(value = "接口描述")
    private String remark;

    /**
     *   内容类型
     */
    @TableField("CONTENT_TYPE")
    @ApiModelProperty(value = "内容类型")
    private String contentType;

    /**
     *   http配置
     */
    @TableField("HTTP_CONFIG")
    @ApiModelProperty(value = "http配置")
    private String httpConfig;

    /**
     * Primary key; with IdType.ASSIGN_ID, MyBatis-Plus fills it on insert when it is null, so a
     * new record need not set it before saving.
     */
    public Long getAuthRmiId() {
        return authRmiId;
    }

    public void setAuthRmiId(Long authRmiId) {
        this.authRmiId = authRmiId;
    }

    /**
     * The services refer to this getter as AuthInterface::getAuthCode inside lambda query
     * wrappers, and MyBatis-Plus resolves that reference to the AUTH_CODE column, so renaming or
     * removing it changes those queries and deletes.
     */
    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthRmiName() {
        return authRmiName;
    }

    public void setAuthRmiName(String authRmiName) {
        this.authRmiName = authRmiName;
    }

    public String getAuthRmiCode() {
        return authRmiCode;
    }

    public void setAuthRmiCode(String authRmiCode) {
        this.authRmiCode = authRmiCode;
    }

    public String getAuthRmiUri() {
        return authRmiUri;
    }

    public void setAuthRmiUri(String authRmiUri) {
        this.authRmiUri = authRmiUri;
    }

    public String getAuthRmiType() {
        return authRmiType;
    }

    public void setAuthRmiType(String authRmiType) {
        this.authRmiType = authRmiType;
    }

    /**
     * Stored as a plain string; nothing here checks it against a known set of content types.
     */
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    /**
     * An Integer rather than an int, so a row with no value in this column yields null, and
     * callers must handle that before doing arithmetic or looping on it.
     */
    public Integer getRetryNum() {
        return retryNum;
    }

    public void setRetryNum(Integer retryNum) {
        this.retryNum = retryNum;
    }

    /**
     * Like retryNum, this may be null when the column is unset, and no unit or range is enforced
     * here.
     */
    public Integer getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(Integer retryInterval) {
        this.retryInterval = retryInterval;
    }

    /**
     * authClass and authMethod are kept as plain strings; nothing in this entity checks that they
     * name a real class or method.
     */
    public String getAuthClass() {
        return authClass;
    }

    public void setAuthClass(String authClass) {
        this.authClass = authClass;
    }

    public String getAuthMethod() {
        return authMethod;
    }

    public void setAuthMethod(String authMethod) {
        this.authMethod = authMethod;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Held as one unparsed string; any structure inside it is left to whoever reads the value.
     */
    public String getHttpConfig() {
        return httpConfig;
    }

    public void setHttpConfig(String httpConfig) {
        this.httpConfig = httpConfig;
    }
}
