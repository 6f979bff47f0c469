/*
 * 替身（stand-in）：Hussar 平台 HTTP 客户端框架 rmi.core 的 @Retry，框架本身不可得。
 */
package com.garnedor.hussar.support.rmi.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 失败重试：次数与间隔（毫秒）
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Retry {

    String maxRetryCount() default "0";

    String maxRetryInterval() default "0";
}
