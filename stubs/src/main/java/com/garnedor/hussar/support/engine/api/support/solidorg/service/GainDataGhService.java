/*
 * 替身（stand-in）：Hussar 低代码引擎的 GainDataGhService，引擎本身不可得；引擎经它调用固化服务。
 */
package com.garnedor.hussar.support.engine.api.support.solidorg.service;

import com.garnedor.hussar.support.engine.api.dto.NodeBusinessVo;
import com.garnedor.hussar.support.engine.api.model.GhDataDto;
import com.garnedor.hussar.support.engine.api.model.GhDataInOutDto;

import java.util.List;
import java.util.Map;

/**
 * 固化取数服务
 */
public interface GainDataGhService {

    /**
     * 获取要调用的bean与方法
     */
    GhDataDto getGhDataDto(NodeBusinessVo nodeBusinessVo, Map<String, Object> params);

    /**
     * 获取调用方法的参数
     */
    Object[] getParam(String methodName, List<GhDataInOutDto> inList, Object... arg);
}
