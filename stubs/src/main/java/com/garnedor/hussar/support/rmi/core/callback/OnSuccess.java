/*
 * 替身（stand-in）：Hussar 平台 HTTP 客户端框架 rmi.core 的 OnSuccess 回调，框架本身不可得。
 */
package com.garnedor.hussar.support.rmi.core.callback;

import com.garnedor.hussar.support.rmi.core.http.RmiApiRequest;
import com.garnedor.hussar.support.rmi.core.http.RmiApiResponse;

/**
 * 请求成功回调，可经 response.setResult 决定请求的返回值
 */
@FunctionalInterface
public interface OnSuccess {

    void onSuccess(Object data, RmiApiRequest request, RmiApiResponse response);
}
