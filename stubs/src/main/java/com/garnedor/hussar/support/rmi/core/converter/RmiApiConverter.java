/*
 * 替身（stand-in）：Hussar 平台 HTTP 客户端框架 rmi.core 的响应转换器，框架本身不可得；JSON 交由 fastjson。
 */
package com.garnedor.hussar.support.rmi.core.converter;

import com.alibaba.fastjson.JSON;
import com.garnedor.hussar.support.rmi.core.utils.RmiApiDataType;

/**
 * 将响应文本转换为Java对象
 */
public class RmiApiConverter {

    private final RmiApiDataType dataType;

    public RmiApiConverter(RmiApiDataType dataType) {
        this.dataType = dataType;
    }

    @SuppressWarnings("unchecked")
    public <T> T convertToJavaObject(String content, Class<T> type) {
        if (content == null || type == String.class || dataType == RmiApiDataType.TEXT) {
            return (T) content;
        }
        String text = content.trim();
        if (type == Object.class) {
            boolean json = dataType == RmiApiDataType.JSON || text.startsWith("{") || text.startsWith("[");
            return (T) (json ? JSON.parse(text) : content);
        }
        return JSON.parseObject(text, type);
    }
}
