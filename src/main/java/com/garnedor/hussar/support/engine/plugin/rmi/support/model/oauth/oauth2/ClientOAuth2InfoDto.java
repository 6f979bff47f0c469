/*
 * Pins the grant type to CLIENTAUTH whatever setoAuth2Type stored; all else is inherited.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth.oauth2;

import com.garnedor.hussar.support.engine.plugin.rmi.enums.OAuth2Type;

/**
 * 客户端授权模式
 */
public class ClientOAuth2InfoDto extends OAuthInfoDto {
    @Override
    public OAuth2Type getoAuth2Type() {
        return OAuth2Type.CLIENTAUTH;
    }
}
