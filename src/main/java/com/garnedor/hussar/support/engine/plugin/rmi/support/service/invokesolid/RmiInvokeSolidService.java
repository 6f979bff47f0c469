package com.garnedor.hussar.support.engine.plugin.rmi.support.service.invokesolid;

import com.garnedor.hussar.support.engine.plugin.rmi.support.model.params.RmiInvokeParamsDto;
import com.garnedor.hussar.support.rmi.api.entity.RmiInterface;
import com.garnedor.hussar.support.rmi.api.service.RmiInvokeService;

import java.util.Map;

/**
 * 固化接口请求
 */
public interface RmiInvokeSolidService extends RmiInvokeService {

    /**
     * 测试固化接口
     *
     * @param rmiInterface 远程方法接口
     * @return 对象类型
     */
    Object invokeSolidRmiTest(RmiInterface rmiInterface, Map<String, Object> params);

    /**
     * 表单设计器测试固化接口
     *
     * @param rmiInvokeParamsDto 接口参数
     * @return 对象类型
     */
    Object invokeSolidRmiFormDesign(String appId, Long connectorId, RmiInvokeParamsDto rmiInvokeParamsDto);
}
