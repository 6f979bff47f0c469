package com.garnedor.hussar.support.engine.plugin.pub.config;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 公共变量引擎配置
 *
 */
@Configuration
@ComponentScan("com.garnedor.hussar.support.engine.plugin.pub")
@MapperScan("com.garnedor.hussar.support.engine.plugin.pub.**.dao")
public class PubEngineConfiguration {
}
