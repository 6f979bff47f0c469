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
     * @param params   参数
     * @param connectorId 连接器ID
     * @param rmiCode  接口编码
     * @return  处理后的请求结果
     */
    public Object handleParams(Map<String, Object> params, Long connectorId, String rmiCode);

    /**
     * 获取Body，拼装的结果
     * @param params   参数
     * @param connectorId 连接器ID
     * @param rmiCode  接口编码
     * @param format 返回值是否格式化
     * @return  处理后的请求结果
     */
    public Object handleParams(Map<String, Object> params, Long connectorId, String rmiCode, boolean format);
}
