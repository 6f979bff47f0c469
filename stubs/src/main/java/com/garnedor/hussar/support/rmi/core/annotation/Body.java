/*
 * 替身（stand-in）：Hussar 平台 HTTP 客户端框架 rmi.core 的 @Body，框架本身不可得。
 */
package com.garnedor.hussar.support.rmi.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求体参数
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Body {
}
