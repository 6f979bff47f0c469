/*
 * Extends AuthTokenInfo with the raw response text of the auth interface, so the caller gets the
 * token fields and the original body together.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth;

import com.garnedor.hussar.support.engine.plugin.pub.model.AuthTokenInfo;

/**
 * token信息及认证接口的响应报文
 */
public class AuthTokenInfoDto extends AuthTokenInfo {

    private static final long serialVersionUID = 1L;

    /**
     * 认证接口的响应报文
     */
    private String responseContent;

    public String getResponseContent() {
        return responseContent;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }
}
