/*
 * 替身（stand-in）：Hussar 平台 HTTP 客户端框架 rmi.core 的拦截器 Interceptor，框架本身不可得。
 */
package com.garnedor.hussar.support.rmi.core.interceptor;

import com.garnedor.hussar.support.rmi.core.exceptions.RmiApiRuntimeException;
import com.garnedor.hussar.support.rmi.core.http.RmiApiRequest;
import com.garnedor.hussar.support.rmi.core.http.RmiApiResponse;

/**
 * 请求拦截器
 */
public interface Interceptor {

    /**
     * 发送前调用，返回false时不发送
     */
    boolean beforeExecute(RmiApiRequest request);

    /**
     * 请求失败时调用
     */
    void onError(RmiApiRuntimeException ex, RmiApiRequest request, RmiApiResponse response);

    /**
     * 在请求上保存一个属性
     */
    default void addAttribute(RmiApiRequest request, String name, Object value) {
        request.getAttributes().put(name, value);
    }

    /**
     * 读取请求上的属性
     */
    default Object getAttribute(RmiApiRequest request, String name) {
        return request.getAttributes().get(name);
    }
}
