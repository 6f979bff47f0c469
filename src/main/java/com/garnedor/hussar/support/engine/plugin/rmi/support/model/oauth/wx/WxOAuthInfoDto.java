package com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth.wx;

import com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth.oauth2.ClientOAuth2InfoDto;

/**
 * 微信客户授权
 */
public class WxOAuthInfoDto extends ClientOAuth2InfoDto {

}
