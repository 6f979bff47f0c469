/*
 * 替身（stand-in）：Hussar 平台 HTTP 客户端框架 rmi.core 的 OnError 回调，框架本身不可得。
 */
package com.garnedor.hussar.support.rmi.core.callback;

import com.garnedor.hussar.support.rmi.core.exceptions.RmiApiRuntimeException;
import com.garnedor.hussar.support.rmi.core.http.RmiApiRequest;
import com.garnedor.hussar.support.rmi.core.http.RmiApiResponse;

/**
 * 请求失败回调
 */
@FunctionalInterface
public interface OnError {

    void onError(RmiApiRuntimeException ex, RmiApiRequest request, RmiApiResponse response);
}
