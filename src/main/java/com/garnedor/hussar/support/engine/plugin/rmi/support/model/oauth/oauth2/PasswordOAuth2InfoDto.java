/*
 * Pins the grant type to PASSWORDAUTH, ignoring setoAuth2Type; all other settings are inherited.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth.oauth2;

import com.garnedor.hussar.support.engine.plugin.rmi.enums.OAuth2Type;

/**
 * 密码模式
 */
public class PasswordOAuth2InfoDto extends OAuthInfoDto {
    @Override
    public OAuth2Type getoAuth2Type() {
        return OAuth2Type.PASSWORDAUTH;
    }
}
