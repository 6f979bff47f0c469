package com.garnedor.hussar.support.engine.plugin.rmi.support.service;

import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;
import com.garnedor.hussar.support.rmi.api.entity.RmiInterface;

/**
 * <p>
 * Rmi认证服务类
 * </p>
 */
public interface RmiOAuthInfoTestService {

    /**
     * @param  rmiConnector
     * @param  rmiInterface
     * @param  saveOrNot
     */
    Object oAuthInfoTest(RmiConnector rmiConnector,RmiInterface rmiInterface ,boolean saveOrNot);

}
