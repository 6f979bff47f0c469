/*
 * Maps a row of SYS_HPE_AUTH_TEMPLATE, an auth template with a generated authId and a text
 * authCode. RmiConnector carries an AUTH_CODE column of the same kind.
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
 * rmi认证模板
 * </p>
 *
 */
@TableName("SYS_HPE_AUTH_TEMPLATE")
public class AuthTemplate extends HussarEngineEntity {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 4163510364207520683L;

    /**
     *   认证模板主键
     */
    @TableId(value = "AUTH_ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty(value = "认证模板id")
    private Long authId;

    /**
     *   认证标识
     */
    @TableField("AUTH_CODE")
    @ApiModelProperty(value = "认证标识")
    private String authCode;

    /**
     * Null until insert, when MyBatis-Plus assigns it under IdType.ASSIGN_ID.
     */
    public Long getAuthId() {
        return authId;
    }

    public void setAuthId(Long authId) {
        this.authId = authId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
