package com.garnedor.hussar.support.rmi.api.service;

import com.garnedor.hussar.support.mp.base.service.HussarService;
import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;
import com.garnedor.hussar.support.rmi.api.entity.RmiInterface;

import java.util.List;

/**
 * API连接器对外服务
 */
public interface RmiConnectorApiService extends HussarService<RmiConnector> {

    /**
     * 获取应用下所有启用的连接器
     * @return 连接器列表
     */
    List<RmiConnector> getAllConnector();

    /**
     * 获取连接器下指定id的接口
     * @param rmiConnector rmi连接器
     * @param rmiId 接口id
     * @return 接口数据
     */
    RmiInterface getPushInterface(RmiConnector rmiConnector, Long rmiId);
}
