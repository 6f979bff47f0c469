package com.garnedor.hussar.support.engine.plugin.rmi.support.service;

import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;
import com.garnedor.hussar.support.rmi.api.entity.RmiInterface;
import com.garnedor.hussar.support.rmi.core.http.RmiApiRequest;

/**
 * <p>
 * Rmi认证服务类
 * </p>
 */
public interface RmiOAuthInfoService {

    /**
     * @param  rmiInterface
     * @param  saveOrNot
     */
    Object oAuthInfoTest(RmiInterface rmiInterface , boolean saveOrNot);

    /**
     * <p>
     * 设置认证信息
     * </p>
     * @param  apiConnector
     * @param  request
     * @param  tokenKey
     */
    public void handelCtxToken(RmiConnector apiConnector, RmiApiRequest request, String tokenKey);

}
