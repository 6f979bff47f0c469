/*
 * 替身（stand-in）：Hussar 平台的 SpringContextUtil，平台本身不可得；由宿主注册为bean。
 */
package com.garnedor.hussar.platform.core.utils;

import org.springframework.aop.framework.Advised;
import org.springframework.aop.support.AopUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Spring上下文持有者
 */
public class SpringContextUtil implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static <T> T getBean(Class<T> type) {
        return context.getBean(type);
    }

    /**
     * AOP代理背后的对象，非代理时返回对象本身
     */
    public static Object getTarget(Object object) throws Exception {
        if (AopUtils.isAopProxy(object) && object instanceof Advised) {
            return ((Advised) object).getTargetSource().getTarget();
        }
        return object;
    }
}
