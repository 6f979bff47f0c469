package com.garnedor.hussar.support.engine.plugin.rmi.support.service;

import com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth.AuthTokenInfoDto;
import com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth.OAuthDto;

/**
 * OAuth令牌获取的
 * */


public interface ObtainOAuthService {
    /**
     * 获取令牌
     * @param oAuthDto oAuth实体
     */
    AuthTokenInfoDto requestToken(OAuthDto oAuthDto);

    /**
     * 刷新令牌
     * @param oAuthDto oAuth实体
     */
    AuthTokenInfoDto requestRefreshToken(OAuthDto oAuthDto);

}
