/*
 * 替身（stand-in）：Hussar 平台 HTTP 客户端框架 rmi.core 的 SuccessWhen 条件，框架本身不可得。
 */
package com.garnedor.hussar.support.rmi.core.callback;

import com.garnedor.hussar.support.rmi.core.http.RmiApiRequest;
import com.garnedor.hussar.support.rmi.core.http.RmiApiResponse;

/**
 * 判断请求是否成功
 */
@FunctionalInterface
public interface SuccessWhen {

    boolean successWhen(RmiApiRequest request, RmiApiResponse response);
}
