package com.garnedor.hussar.support.rmi.api.service;

import com.garnedor.hussar.support.rmi.api.dto.RmiInvokeDto;

/**
 * API接口调用服务
 */
public interface RmiInvokeService {

    /**
     * 调用连接器下的接口
     * @param rmiInvokeDto 调用参数
     * @return 接口返回值
     */
    Object invoke(RmiInvokeDto rmiInvokeDto);
}
