package com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth.base;

import com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth.oauth2.PasswordOAuth2InfoDto;

// 用户账号、密码模式
public class BaseOAuthInfoDto extends PasswordOAuth2InfoDto {
}
