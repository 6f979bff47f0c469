package com.garnedor.hussar.support.engine.plugin.rmi.connector.service;

import com.garnedor.hussar.support.engine.plugin.rmi.connector.dto.RmiInterfaceQueryDto;
import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;
import com.garnedor.hussar.support.rmi.api.entity.RmiInterface;
import com.garnedor.hussar.support.rmi.api.service.RmiConnectorApiService;

import java.util.List;

/**
 * Connector operations for this plugin, on top of RmiConnectorApiService. An interface belongs to
 * a connector through the connector code and the app id, not the connector id, so changing a
 * connector's code or app changes which interfaces count as its own.
 */
public interface RmiConnectorService extends RmiConnectorApiService {

    /**
     * 获取Rmi连接器数据
     * @param connectorId Rmi连接器id
     * @return Rmi连接器数据
     */
    RmiConnector getRmiConnector(Long connectorId);

    /**
     * 删除Rmi连接器
     * @param connectorId Rmi连接器id
     * @return 是否删除成功
     */
    boolean deleteRmiConnector(Long connectorId);

    /**
     * 保存或更新Rmi连接器数据
     * @param rmiConnector Rmi连接器数据
     * @return 是否保存成功
     */
    boolean saveRmiConnector(RmiConnector rmiConnector);

    /**
     * 新增连接器
     * @param rmiConnector 连接器信息
     * @return 连接器id
     */
    Long addConnector(RmiConnector rmiConnector);

    /**
     * 根据连接器标识获取已授权接口
     * @param rmiConnector rmi连接器
     * @return 已授权接口列表
     */
    List<RmiInterface> getAuthRmi(RmiConnector rmiConnector);

    /**
     * 根据连接器标识获取接口
     * @param rmiInterfaceQueryDto 查询条件
     * @return 接口列表
     */
    List<RmiInterface> getRmi(RmiInterfaceQueryDto rmiInterfaceQueryDto);

    /**
     * 更改连接器及其下接口状态
     * @param rmiConnector rmi连接器
     * @return 是否更改成功
     */
    boolean updateStatus(RmiConnector rmiConnector);

    /**
     * 重置授权信息
     * @param rmiConnector 连接器信息
     * @return true：重置成功 false:重置失败
     */
    boolean resetAuthInfo(RmiConnector rmiConnector);
}
