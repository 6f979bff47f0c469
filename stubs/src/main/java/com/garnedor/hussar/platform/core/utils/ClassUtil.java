/*
 * 替身（stand-in）：Hussar 平台的 ClassUtil，平台本身不可得。
 */
package com.garnedor.hussar.platform.core.utils;

import java.lang.reflect.Method;

/**
 * 反射工具
 */
public final class ClassUtil {

    private ClassUtil() {
    }

    /**
     * 获取公共方法；参数类型为null时按名称取唯一的公共方法
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... paramTypes) throws NoSuchMethodException {
        if (paramTypes != null) {
            return clazz.getMethod(methodName, paramTypes);
        }
        Method found = null;
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(methodName)) {
                if (found != null) {
                    throw new NoSuchMethodException(clazz.getName() + "." + methodName + " 不唯一");
                }
                found = method;
            }
        }
        if (found == null) {
            throw new NoSuchMethodException(clazz.getName() + "." + methodName);
        }
        return found;
    }
}
