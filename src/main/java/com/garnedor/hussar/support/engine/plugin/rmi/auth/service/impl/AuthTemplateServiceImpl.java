/*
 * Saves, updates and deletes template records, and on delete also removes the interface records
 * that share the template's authCode through AuthInterfaceService. Each method checks its input
 * with HussarException.throwBy before touching the database.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.auth.service.impl;

import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.engine.plugin.rmi.auth.dao.AuthTemplateMapper;
import com.garnedor.hussar.support.engine.plugin.rmi.auth.entity.AuthTemplate;
import com.garnedor.hussar.support.engine.plugin.rmi.auth.service.AuthInterfaceService;
import com.garnedor.hussar.support.engine.plugin.rmi.auth.service.AuthTemplateService;
import com.garnedor.hussar.support.exception.HussarException;
import com.garnedor.hussar.support.mp.base.service.impl.HussarServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * rmi认证服务实现类
 * </p>
 *
 */
@Service
public class AuthTemplateServiceImpl extends HussarServiceImpl<AuthTemplateMapper, AuthTemplate> implements AuthTemplateService {

    /**
     * Used only by deleteAuthTemplate, to remove the interfaces belonging to a template.
     */
    @Autowired
    private AuthInterfaceService authInterfaceService ;

    /**
     * 保存用户固化表
     * @param authTemplate 用户固化表实体
     */
    @Override
    public void saveAuthTemplate(AuthTemplate authTemplate) {
        HussarException.throwBy(HussarUtils.isEmpty(authTemplate), "authTemplate信息为空");
        save(authTemplate);
    }

    /**
     * 删除用户固化表
     * @param authId 用户固化表主键id
     * @return 是否删除成功
     */
    @Override
    public boolean deleteAuthTemplate(Long authId) {
        HussarException.throwBy(HussarUtils.isEmpty(authId), "id为空");
        // The record is loaded first because its authCode, not its id, is the key of the interface
        // rows to remove.
        AuthTemplate authTemplate = getById(authId);
        if (HussarUtils.isEmpty(authTemplate)) {
            // An unknown id returns false without deleting any interfaces.
            return Boolean.FALSE;
        }
        // Interfaces are removed first, while the template's authCode is still at hand; the
        // template row is then removed and that result returned.
        authInterfaceService.removeInterface(authTemplate.getAuthCode());
        return this.removeById(authId);
    }

    /**
     * 更新用户固化表
     * @param authTemplate 用户固化表实体
     */
    @Override
    public void updateAuthTemplate(AuthTemplate authTemplate) {
        HussarException.throwBy(HussarUtils.isEmpty(authTemplate), "authTemplateDto保存信息为空");
        Long authId = authTemplate.getAuthId();
        // updateById needs the primary key to find the row, so a missing authId is rejected here.
        HussarException.throwBy(HussarUtils.isEmpty(authId), "id为空");
        updateById(authTemplate);
    }

}
