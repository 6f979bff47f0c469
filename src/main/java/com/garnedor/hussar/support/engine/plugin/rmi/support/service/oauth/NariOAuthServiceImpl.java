/*
 * Converts a login response into an AuthTokenInfo by reading flat, underscore-named keys at the
 * top level of the map. The access token is required; the refresh token and expiry are optional.
 * Unlike the hyphenated-key variant, no refresh expiry time is set.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.service.oauth;

import com.garnedor.hussar.support.engine.plugin.pub.model.AuthTokenInfo;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiExceptionEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.AbstractOAuthService;
import com.garnedor.hussar.support.exception.HussarException;

import java.time.LocalDateTime;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class NariOAuthServiceImpl extends AbstractOAuthService {

    /**
     * 根据获取到的token信息,封装为AuthTokenInfo对象并返回
     *
     * @param map 对调用登录接口后返回对象，可对其进行强转
     * @return AuthTokenInfo
     */
    @Override
    protected AuthTokenInfo getTokenInfo(Map map) {
        HussarException.throwByNull(map, RmiExceptionEnum.GET_AUTH_INFO_EMPTY.getExceptionCode(), RmiExceptionEnum.GET_AUTH_INFO_EMPTY.getMessage());
        // A response without the access_token key is reported with the GET_TOKEN_CLASS_ERROR code.
        if (!map.containsKey("access_token")) {
            HussarException.throwBy(true,
                    RmiExceptionEnum.GET_TOKEN_CLASS_ERROR.getExceptionCode(), RmiExceptionEnum.GET_TOKEN_CLASS_ERROR.getMessage());
            return null;
        }
        String access_token = String.valueOf(map.get("access_token"));
        Object expires_in = map.get("expires_in");
        // The refresh token stays null when the key is absent or maps to null.
        String refresh_token = map.get("refresh_token") == null ? null : String.valueOf(map.get("refresh_token"));

        AuthTokenInfo tokenInfo = new AuthTokenInfo();
        tokenInfo.setAccessToken(access_token);
        tokenInfo.setRefreshToken(refresh_token);
        // An expires_in of 3600 sets the expiry one hour after now. A non-numeric value throws
        // NumberFormatException from Long.parseLong.
        if (expires_in != null) {
            tokenInfo.setExpireTime(LocalDateTime.now().plusSeconds(Long.parseLong(String.valueOf(expires_in))));
        }
        return tokenInfo;
    }
}
