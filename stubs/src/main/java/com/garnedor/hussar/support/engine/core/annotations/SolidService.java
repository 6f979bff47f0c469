/*
 * 替身（stand-in）：Hussar 低代码引擎的 @SolidService，引擎本身不可得；标注的类成为以value命名的bean。
 */
package com.garnedor.hussar.support.engine.core.annotations;

import com.garnedor.hussar.support.engine.core.enums.NodeTypeEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;
import org.springframework.stereotype.Component;

/**
 * 固化服务
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface SolidService {

    /**
     * bean名称
     */
    @AliasFor(annotation = Component.class)
    String value() default "";

    /**
     * 节点类型
     */
    NodeTypeEnum type();

    /**
     * 描述
     */
    String des() default "";
}
