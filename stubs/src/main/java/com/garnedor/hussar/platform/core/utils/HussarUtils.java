/*
 * 替身（stand-in）：Hussar 平台的工具类 HussarUtils，平台本身不可得。
 */
package com.garnedor.hussar.platform.core.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

/**
 * 判空与比较工具
 */
public final class HussarUtils {

    private HussarUtils() {
    }

    /**
     * null、空字符串、空集合、空Map、空数组为空，其它对象不为空
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        return object.getClass().isArray() && Array.getLength(object) == 0;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
