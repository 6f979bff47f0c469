/*
 * 替身（stand-in）：Hussar 平台的 BeanUtil，平台本身不可得；交由 Spring 的 BeanUtils 完成。
 */
package com.garnedor.hussar.platform.core.utils;

import org.springframework.beans.BeanUtils;

/**
 * 对象属性复制
 */
public final class BeanUtil {

    private BeanUtil() {
    }

    /**
     * 将source中同名属性复制到target
     */
    public static void copy(Object source, Object target) {
        BeanUtils.copyProperties(source, target);
    }
}
