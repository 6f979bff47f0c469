/*
 * Contract for invoking a remote connector endpoint from one parameter bundle.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.service;

import com.garnedor.hussar.support.engine.plugin.rmi.support.model.params.RmiParamsDto;

/**
 *    远程调用相关类
 */
public interface RmiClientService {

    Object invokeUrl(RmiParamsDto rmiParam);


}
