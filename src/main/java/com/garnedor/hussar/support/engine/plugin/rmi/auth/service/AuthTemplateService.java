package com.garnedor.hussar.support.engine.plugin.rmi.auth.service;

import com.garnedor.hussar.support.engine.plugin.rmi.auth.entity.AuthTemplate;
import com.garnedor.hussar.support.mp.base.service.HussarService;

/**
 * <p>
 * rmi认证服务
 * </p>
 *
 */
public interface AuthTemplateService extends HussarService<AuthTemplate> {

    /**
     * 保存用户固化表
     * @param authTemplate 用户固化表实体
     */
    void saveAuthTemplate(AuthTemplate authTemplate);

    /**
     * 删除用户固化表
     * @param authId 用户固化表主键id
     * @return 是否删除成功
     */
    boolean deleteAuthTemplate(Long authId);

    /**
     * 修改用户固化表
     * @param authTemplate 用户固化表实体
     */
    void updateAuthTemplate(AuthTemplate authTemplate);
}
