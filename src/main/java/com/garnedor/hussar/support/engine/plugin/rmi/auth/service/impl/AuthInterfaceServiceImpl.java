/*
 * Reads and deletes interface records by their authCode, building MyBatis-Plus lambda wrappers and
 * passing them to the generic list and remove operations inherited from HussarServiceImpl.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.auth.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.engine.plugin.rmi.auth.dao.AuthInterfaceMapper;
import com.garnedor.hussar.support.engine.plugin.rmi.auth.entity.AuthInterface;
import com.garnedor.hussar.support.engine.plugin.rmi.auth.service.AuthInterfaceService;
import com.garnedor.hussar.support.exception.HussarException;
import com.garnedor.hussar.support.mp.base.service.impl.HussarServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * rmi接口服务impl
 * </p>
 *
 */
@Service
public class AuthInterfaceServiceImpl extends HussarServiceImpl<AuthInterfaceMapper, AuthInterface> implements AuthInterfaceService  {

    /**
     * 获取用户固化表对应的认证接口
     * @param authCode 认证标识
     * @return 认证接口列表
     */
    @Override
    public List<AuthInterface> getAuthInterfaces(String authCode) {
        // Fails fast with an exception when authCode is empty, instead of running a query with an
        // empty value.
        HussarException.throwBy(HussarUtils.isEmpty(authCode), "authCode为空");
        // Returns every row whose AUTH_CODE equals authCode; an unknown code gives an empty list.
        return list(new LambdaQueryWrapper<AuthInterface>().eq(AuthInterface::getAuthCode, authCode));
    }

    /**
     * 根据模板删除对应的接口
     * @param authCode 认证标识
     */
    @Override
    public void removeInterface(String authCode) {
        // Deletes every row matching authCode in one statement; AuthTemplateServiceImpl calls this
        // before deleting the template itself.
        this.remove(new LambdaQueryWrapper<AuthInterface>().eq(AuthInterface::getAuthCode, authCode));
    }
}
