package com.garnedor.hussar.support.engine.plugin.rmi.connector.service;

import com.garnedor.hussar.support.mp.base.service.HussarService;
import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;
import com.garnedor.hussar.support.rmi.api.entity.RmiInterface;

import java.util.List;

/**
 * Service for RmiInterface rows, built on HussarService. An interface is tied to its connector
 * through the connector code within an app id, so lookups take a connector or a code pair rather
 * than a connector id.
 */
public interface RmiInterfaceService extends HussarService<RmiInterface> {

    /**
     * 删除rmi接口
     * @param rmiId rmi接口id
     * @return 是否删除成功
     */
    boolean deleteRmiInterface(Long rmiId);

    /**
     * 获取某个连接器授权的接口列表
     * @param rmiConnector rmi连接器
     * @return 连接器下rmi接口列表
     */
    List<RmiInterface> getAuthInterfacesByConnectorCode(RmiConnector rmiConnector);

    /**
     * 新增/编辑API接口
     * @param rmiInterface API接口信息
     * @return id
     */
    Long saveRmiInterface(RmiInterface rmiInterface);

    /**
     * 授权接口
     * @param rmiInterface 接口信息
     * @return 是否授权成功
     */
    Object saveAuthInterface(RmiInterface rmiInterface);

    /**
     * 根据连接器标识和接口标识获取接口数据
     * @param connectorCode 连接器标识
     * @param rmiCode 接口标识
     * @param appId 应用id
     * @return rmi接口数据
     */
    RmiInterface getByConnectorCodeAndRmiCode(String connectorCode,String rmiCode,Long appId);

    /**
     * 根据基础连接器授权码添加授权接口
     * @param rmiConnector 基础连接器数据
     * @return 是否添加成功
     */
    boolean addAuthInterfaceByAuthCode(RmiConnector rmiConnector);

}
