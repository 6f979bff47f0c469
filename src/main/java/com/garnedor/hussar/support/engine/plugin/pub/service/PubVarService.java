package com.garnedor.hussar.support.engine.plugin.pub.service;

import com.garnedor.hussar.support.engine.plugin.pub.entity.PubVar;
import com.garnedor.hussar.support.engine.plugin.pub.model.AuthTokenInfo;
import com.garnedor.hussar.support.mp.base.service.HussarService;

/**
 * <p>
 * 公共变量服务
 * </p>
 *
 */
public interface PubVarService extends HussarService<PubVar> {

    /**
     * 初始化连接器的认证token变量（值为空）
     * @param connectorId 连接器id
     */
    void initAuthTokenInfo(Long connectorId);

    /**
     * 保存连接器的认证token
     * @param tokenInfo token信息，connectorId为所属连接器
     */
    void setAuthTokenInfo(AuthTokenInfo tokenInfo);

    /**
     * 获取连接器的认证token
     * @param connectorId 连接器id
     * @return token信息，未保存时各项为空，不为null
     */
    AuthTokenInfo getAuthTokenInfo(Long connectorId);

    /**
     * 清空连接器的认证token
     * @param connectorId 连接器id
     * @return 是否清空成功
     */
    boolean resetAuthTokenInfo(Long connectorId);

    /**
     * 获取公共变量值：整个值为一个 ${变量标识} 表达式时取该变量的值（无此变量为null），否则原样返回
     * @param belongId 所属连接器id
     * @param value 值或表达式
     * @return 变量值
     */
    String getPublicValue(Long belongId, String value);
}
