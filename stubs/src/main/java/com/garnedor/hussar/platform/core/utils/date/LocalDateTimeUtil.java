/*
 * 替身（stand-in）：Hussar 平台的 LocalDateTimeUtil，平台本身不可得。
 */
package com.garnedor.hussar.platform.core.utils.date;

import java.time.Duration;
import java.time.LocalDateTime;

/**
 * 时间工具
 */
public final class LocalDateTimeUtil {

    private LocalDateTimeUtil() {
    }

    public static Duration between(LocalDateTime start, LocalDateTime end) {
        return Duration.between(start, end);
    }
}
