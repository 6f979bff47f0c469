package com.garnedor.hussar.support.engine.plugin.rmi.auth.service;

import com.garnedor.hussar.support.engine.plugin.rmi.auth.entity.AuthInterface;
import com.garnedor.hussar.support.mp.base.service.HussarService;

import java.util.List;

/**
 * <p>
 * rmi认证接口服务
 * </p>
 *
 */
public interface AuthInterfaceService extends HussarService<AuthInterface> {


    /**
     * 获取用户固化表对应的认证接口
     * @param authCode 认证标识
     * @return 认证接口列表
     */
    List<AuthInterface> getAuthInterfaces(String authCode);

    /**
     * 根据模板删除对应的接口
     * @param authCode 认证标识
     */
    void removeInterface(String authCode);
}
