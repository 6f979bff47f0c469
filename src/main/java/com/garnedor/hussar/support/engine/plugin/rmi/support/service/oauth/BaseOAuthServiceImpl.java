/*
 * Converts the response of a login call into an AuthTokenInfo. The token fields are read from a
 * nested "data" map under hyphenated keys. Absolute expiry times are computed as the current time
 * plus the returned lifetimes in seconds.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.service.oauth;

import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.engine.plugin.pub.model.AuthTokenInfo;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiExceptionEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.AbstractOAuthService;
import com.garnedor.hussar.support.exception.HussarException;

import java.time.LocalDateTime;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class BaseOAuthServiceImpl extends AbstractOAuthService {

    /**
     * 根据获取到的token信息,封装为AuthTokenInfo对象并返回
     *
     * @param map 对调用登录接口后返回对象，可对其进行强转
     * @return AuthTokenInfo
     */
    @Override
    protected AuthTokenInfo getTokenInfo(Map map) {
        // A null response fails, but a response without usable "data" does not.
        HussarException.throwByNull(map, RmiExceptionEnum.GET_AUTH_INFO_EMPTY.getExceptionCode(), RmiExceptionEnum.GET_AUTH_INFO_EMPTY.getMessage());
        AuthTokenInfo tokenInfo = new AuthTokenInfo();
        // The cast throws ClassCastException if "data" holds something other than a Map.
        Map<String,Object> data = (Map<String, Object>) map.get("data");
        // A missing or empty "data" map yields an AuthTokenInfo with every field unset rather than
        // an error.
        if (HussarUtils.isEmpty(data)){
            return tokenInfo;
        }
        Object accessToken = data.get("access-token");
        if (HussarUtils.isNotEmpty(accessToken)){
             tokenInfo.setAccessToken(String.valueOf(accessToken));
        }
        Object expiresIn = data.get("expires-in");
        // The value goes through String.valueOf first, so both 7200 and "7200" work. The result is
        // then two hours after now, and a non-numeric value throws NumberFormatException.
        if (HussarUtils.isNotEmpty(expiresIn)){
            Long expires = Long.valueOf(String.valueOf(expiresIn));
            tokenInfo.setExpireTime(LocalDateTime.now().plusSeconds(expires));
        }
        Object refreshToken = data.get("refresh-token");
        if (HussarUtils.isNotEmpty(refreshToken)){
            tokenInfo.setRefreshToken(String.valueOf(refreshToken));
        }
        Object refreshExpiresIn = data.get("refresh-expires-in");
        // The refresh expiry is computed the same way, relative to the moment of parsing rather
        // than the moment of the login call.
        if (HussarUtils.isNotEmpty(refreshExpiresIn)){
            Long refreshExpires = Long.valueOf(String.valueOf(refreshExpiresIn));
            tokenInfo.setRefreshExpireTime(LocalDateTime.now().plusSeconds(refreshExpires));
        }
        return tokenInfo;
    }
}
