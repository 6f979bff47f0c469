package com.garnedor.hussar.support.engine.plugin.rmi.support.solidorg;

import com.garnedor.hussar.support.engine.api.support.solidorg.service.GainDataGhService;

import java.util.Map;

/**
 * 高级获取数据接口
 *
 */

public interface RmiGainDataGhService extends GainDataGhService {
    /**
     * 获取Body，拼装的结果
     * @param map   参数
     * @param connectorId 连接器ID
     * @param type  请求类型
     * @return  处理后的请求结果
     */
    public Object handleParams(Map<String, Object> map, Long connectorId, String type);

    /**
     * 获取Body，拼装的结果
     * @param map   参数
     * @param connectorId 连接器ID
     * @param type  请求类型
     * @param noAuth 是否不认证
     * @return  处理后的请求结果
     */
    public Object handleParams(Map<String, Object> map, Long connectorId, String type, boolean noAuth);
}
