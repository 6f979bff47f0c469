/*
 * Fetches an OAuth token by sending a GET or POST to the token endpoint described by an
 * OAuthInfoDto, parsing the response body into a Map and letting a subclass pick the token fields
 * out of it through getTokenInfo. Both requestToken and requestRefreshToken run the same
 * handleOAuth path, so an initial request and a refresh differ only in what the caller puts into
 * the DTO. The subclass result is copied into an AuthTokenInfoDto together with the raw response
 * text. The DTO passed in must be an OAuthInfoDto.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.service;

import com.garnedor.hussar.platform.core.utils.BeanUtil;
import com.garnedor.hussar.support.engine.plugin.pub.model.AuthTokenInfo;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.HttpBodyEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RequestMethodType;
import com.garnedor.hussar.support.engine.plugin.rmi.support.mapper.OAuthClient;
import com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth.AuthTokenInfoDto;
import com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth.OAuthDto;
import com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth.oauth2.OAuthInfoDto;
import com.garnedor.hussar.support.exception.HussarException;
import com.garnedor.hussar.support.rmi.core.RmiApi;
import com.garnedor.hussar.support.rmi.core.http.RmiApiResponse;
import com.garnedor.hussar.support.rmi.core.utils.RmiApiDataType;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 抽象token获取接口
 */
public abstract class AbstractOAuthService implements ObtainOAuthService {

    private static final Logger logger = LoggerFactory.getLogger(AbstractOAuthService.class);

    @Override
    public AuthTokenInfoDto requestToken(OAuthDto oAuthDto) {
        // Delegates to the same flow as a refresh, so the endpoint, method and parameters all come
        // from the DTO.
        return handleOAuth(oAuthDto);
    }


    @Override
    public AuthTokenInfoDto requestRefreshToken(OAuthDto oAuthDto) {
        // Same code path as requestToken; a refresh only differs by the grant parameters the
        // caller puts in the DTO.
        return handleOAuth(oAuthDto);
    }

    public AuthTokenInfoDto handleOAuth(OAuthDto oAuthDto) {
        // Precondition: the argument must really be an OAuthInfoDto, or this cast throws
        // ClassCastException before any request is sent.
        OAuthInfoDto oAuthInfo = (OAuthInfoDto) oAuthDto;
        String tokenUri = oAuthInfo.getTokenUri();
        // Start time is kept for the elapsed-time debug log at the end.
        long startTime = System.currentTimeMillis();
        logger.debug("开始获取token信息,请求uri:{}", tokenUri);
        Map<String, Object> headerMap = oAuthInfo.getHeaderParams();
        Object body = "";
        Map<String, Object> queryMap = oAuthInfo.getQueryParams();
        // A JSON content type sends the object-form body parameters; any other content type sends
        // getBodyParams. The body is used only by the POST branch, while GET carries just query
        // and header parameters.
        if (HttpBodyEnum.JSON.getVal().equals(oAuthInfo.getContentType())) {
            body = oAuthInfo.getBodyObjectParams();
        }else {
            body = oAuthInfo.getBodyParams();
        }
        RmiApiResponse<String> response = null;
        OAuthClient oAuthClient = RmiApi.client(OAuthClient.class);
        if (RequestMethodType.GET.equals(oAuthInfo.getRequestMethodType())) {
            // Retry count and interval go to the client as strings; the error callback turns any
            // transport failure into a HussarException, so a failed call never reaches the parsing
            // below.
            response = oAuthClient.getToken(oAuthInfo.getTokenHost(), oAuthInfo.getTokenport(), oAuthInfo.getTokenScheme(),
                    tokenUri,String.valueOf(oAuthInfo.getRetryCount()),String.valueOf(oAuthInfo.getRetryInterval()),queryMap, headerMap,
                    (ex, req, res) -> HussarException.throwBy(true, ex.getMessage()));
        } else if (RequestMethodType.POST.equals(oAuthInfo.getRequestMethodType())) {
            response = oAuthClient.postToken(oAuthInfo.getTokenHost(), oAuthInfo.getTokenport(), oAuthInfo.getTokenScheme(),
                    tokenUri,String.valueOf(oAuthInfo.getRetryCount()),String.valueOf(oAuthInfo.getRetryInterval()),
                    oAuthInfo.getContentType(), body, headerMap, queryMap,
                    (ex, req, res) -> HussarException.throwBy(true, ex.getMessage()));
        }

        // The response body is parsed with the AUTO converter from the request's own configuration
        // into a Map, which is the raw input the subclass reads.
        Map<String,Object> map = response.getRequest().getConfiguration().getConverter(RmiApiDataType.AUTO).convertToJavaObject(response.getContent(),Map.class);
        AuthTokenInfoDto authTokenInfoDto = new AuthTokenInfoDto();
        AuthTokenInfo authTokenInfo = getTokenInfo(map);
        // Copies the subclass's token fields onto the returned DTO.
        BeanUtil.copy(authTokenInfo,authTokenInfoDto);
        // The raw body is kept too, so callers can read provider fields that getTokenInfo did not
        // map.
        authTokenInfoDto.setResponseContent(response.getContent());
        logger.debug("获取token成功,用时:{}ms",(System.currentTimeMillis() - startTime));
        return authTokenInfoDto;
    }


    /**
     * 抽象接口
     * @param map token响应内容
     * @return token信息
     */
    protected abstract AuthTokenInfo getTokenInfo(Map map);
}
