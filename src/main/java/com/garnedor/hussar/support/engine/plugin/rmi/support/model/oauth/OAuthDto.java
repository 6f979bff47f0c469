package com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth;

/**
 * 配置获取token相关属性
 */
public interface OAuthDto {
}
