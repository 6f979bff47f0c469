/*
 * 替身（stand-in）：Hussar 平台 HTTP 客户端框架 rmi.core 的请求配置，框架本身不可得。
 */
package com.garnedor.hussar.support.rmi.core.converter;

import com.garnedor.hussar.support.rmi.core.utils.RmiApiDataType;

/**
 * 请求配置：按数据类型取转换器
 */
public class RmiApiConfiguration {

    public RmiApiConverter getConverter(RmiApiDataType dataType) {
        return new RmiApiConverter(dataType);
    }
}
