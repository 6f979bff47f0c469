/*
 * 替身（stand-in）：Hussar 平台 HTTP 客户端框架 rmi.core 的 @Address，框架本身不可得。
 */
package com.garnedor.hussar.support.rmi.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求地址，值中的 {name} 由 @Var 参数填入
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Address {

    String host();

    String port() default "";

    String scheme() default "http";
}
