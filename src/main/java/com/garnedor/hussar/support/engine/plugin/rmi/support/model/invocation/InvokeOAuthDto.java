/*
 * Adds a class name and a method name to the OAuth2 token settings inherited from OAuthInfoDto,
 * and marks the type as an OAuthDto. Both new fields are plain strings with no default or check.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.model.invocation;

import com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth.OAuthDto;
import com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth.oauth2.OAuthInfoDto;

/**
 * OAuth代码调用实体
 */
public class InvokeOAuthDto extends OAuthInfoDto implements OAuthDto {
    // OAuth类名
    private String ghClassName;
    // OAuth方法名
    private String ghMethodName;

    public String getGhClassName() {
        return ghClassName;
    }

    public void setGhClassName(String ghClassName) {
        this.ghClassName = ghClassName;
    }

    public String getGhMethodName() {
        return ghMethodName;
    }

    public void setGhMethodName(String ghMethodName) {
        this.ghMethodName = ghMethodName;
    }
}
