/*
 * 替身（stand-in）：Hussar 平台的 WebUtil，平台本身不可得。
 */
package com.garnedor.hussar.platform.core.utils;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 当前web请求工具
 */
public final class WebUtil {

    private WebUtil() {
    }

    /**
     * 当前servlet请求的header，不在请求中时为null
     */
    public static String getHeader(String name) {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (attributes instanceof ServletRequestAttributes) {
            return ((ServletRequestAttributes) attributes).getRequest().getHeader(name);
        }
        return null;
    }
}
