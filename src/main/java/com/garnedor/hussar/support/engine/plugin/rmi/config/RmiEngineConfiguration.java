package com.garnedor.hussar.support.engine.plugin.rmi.config;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * rmi引擎配置
 *
 */
@Configuration
@ComponentScan("com.garnedor.hussar.support.engine.plugin.rmi")
@MapperScan("com.garnedor.hussar.support.engine.plugin.rmi.**.dao")
public class RmiEngineConfiguration {
}
