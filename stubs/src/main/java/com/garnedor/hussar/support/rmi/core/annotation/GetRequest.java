/*
 * 替身（stand-in）：Hussar 平台 HTTP 客户端框架 rmi.core 的 @GetRequest，框架本身不可得。
 */
package com.garnedor.hussar.support.rmi.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * GET请求
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GetRequest {

    String url();
}
