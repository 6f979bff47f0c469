/*
 * Turns a WeChat-style token response map into AuthTokenInfo. A response carrying errcode becomes
 * an exception with that code and errmsg, and a response without access_token is rejected.
 * Otherwise the access token, an optional refresh token and an expiry computed from now plus
 * expires_in seconds are returned.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.service.oauth;

import com.garnedor.hussar.support.engine.plugin.pub.model.AuthTokenInfo;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiExceptionEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.AbstractOAuthService;
import com.garnedor.hussar.support.exception.HussarException;

import java.time.LocalDateTime;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 微信认证token方式
 *
 */
@Service
public class WxOAuthServiceImpl extends AbstractOAuthService {

    /**
     * 认证oAuth2.0，微信认证的方式
     *
     * @param map 认证接口返回的结果
     * @return token信息
     */
    @Override
    protected AuthTokenInfo getTokenInfo(Map map) {
        HussarException.throwByNull(map, RmiExceptionEnum.GET_AUTH_INFO_EMPTY.getExceptionCode(), RmiExceptionEnum.GET_AUTH_INFO_EMPTY.getMessage());
        if (map.containsKey("errcode")) {
            // The key's presence alone marks the response as an error, and its value must be an
            // Integer for the cast.
            HussarException.throwBy(true, (Integer) map.get("errcode"), String.valueOf(map.get("errmsg")));
            return null;
        }
        HussarException.throwBy(!map.containsKey("access_token"), RmiExceptionEnum.WX_GET_OAUTH_ERROR.getExceptionCode(), RmiExceptionEnum.WX_GET_OAUTH_ERROR.getMessage());
        String access_token = String.valueOf(map.get("access_token"));
        // A missing refresh token stays null rather than becoming the string "null" that
        // String.valueOf would give.
        String refresh_token = map.get("refresh_token") == null ? null : String.valueOf(map.get("refresh_token"));
        // For example, 7200 gives an expiry two hours from now; a missing expires_in becomes
        // "null" and fails parsing with NumberFormatException.
        Long expires_in = Long.valueOf(String.valueOf(map.get("expires_in")));

        AuthTokenInfo tokenInfo = new AuthTokenInfo();
        tokenInfo.setAccessToken(access_token);
        tokenInfo.setRefreshToken(refresh_token);
        tokenInfo.setExpireTime(LocalDateTime.now().plusSeconds(expires_in));
        return tokenInfo;
    }
}
