package com.garnedor.hussar.support.engine.plugin.rmi.support.interceptor;

import com.garnedor.hussar.support.rmi.core.interceptor.Interceptor;

/**
 * @className: BaseInterceptor
 * @description: 基础拦截器
 */
public interface BaseInterceptor extends Interceptor {
}
