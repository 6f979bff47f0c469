/*
 * Maps one row of the SYS_HPE_PUB_VAR table: a text variable owned by some object. The owner is
 * identified by the pair belongId and belongType, varCode names the variable and varValue holds
 * its text. PubVarServiceImpl reads and writes these rows only for owners of type "connector", and
 * it filters on both owner columns every time.
 */
package com.garnedor.hussar.support.engine.plugin.pub.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.support.engine.core.model.HussarEngineEntity;

import io.swagger.annotations.ApiModelProperty;

/**
 * <p>
 * 公共变量
 * </p>
 *
 */
@TableName("SYS_HPE_PUB_VAR")
public class PubVar extends HussarEngineEntity {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -3217466094560135519L;

    /**
     *   变量id
     */
    @TableId(value = "VAR_ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty(value = "变量id")
    private Long varId;

    /**
     *   所属对象id
     */
    @TableField("BELONG_ID")
    @ApiModelProperty(value = "所属对象id")
    private Long belongId;

    /**
     *   所属对象类型
     */
    @TableField("BELONG_TYPE")
    @ApiModelProperty(value = "所属对象类型")
    private String belongType;

    /**
     *   变量标识
     */
    @TableField("VAR_CODE")
    @ApiModelProperty(value = "变量标识")
    private String varCode;

    /**
     *   变量值
     */
    @TableField("VAR_VALUE")
    @ApiModelProperty(value = "变量值")
    private String varValue;

    /**
     * Null on a new instance; under IdType.ASSIGN_ID MyBatis-Plus fills it when the row is
     * inserted, so read it only after save.
     */
    public Long getVarId() {
        return varId;
    }

    public void setVarId(Long varId) {
        this.varId = varId;
    }

    public Long getBelongId() {
        return belongId;
    }

    public void setBelongId(Long belongId) {
        this.belongId = belongId;
    }

    public String getBelongType() {
        return belongType;
    }

    public void setBelongType(String belongType) {
        this.belongType = belongType;
    }

    public String getVarCode() {
        return varCode;
    }

    public void setVarCode(String varCode) {
        this.varCode = varCode;
    }

    /**
     * Held as text: the service writes expiry times here in LocalDateTime.toString form, and
     * resetting sets it to null.
     */
    public String getVarValue() {
        return varValue;
    }

    public void setVarValue(String varValue) {
        this.varValue = varValue;
    }
}
