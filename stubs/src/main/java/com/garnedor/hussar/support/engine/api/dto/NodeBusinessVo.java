/*
 * 替身（stand-in）：Hussar 低代码引擎的节点业务信息 NodeBusinessVo，引擎本身不可得。
 */
package com.garnedor.hussar.support.engine.api.dto;

/**
 * 节点业务信息
 */
public class NodeBusinessVo {

    /**
     * 模型id（API节点为连接器id）
     */
    private Long modelId;

    /**
     * 数据服务标识（API节点为接口标识）
     */
    private String dataServiceCode;

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public String getDataServiceCode() {
        return dataServiceCode;
    }

    public void setDataServiceCode(String dataServiceCode) {
        this.dataServiceCode = dataServiceCode;
    }
}
