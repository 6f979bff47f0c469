/*
 * Keeps each connector's auth token in pubVarService current and writes it into outgoing requests.
 * handelCtxToken reuses the stored token while more than 300 seconds remain; otherwise getToken
 * fetches a new one. getToken selects the connector's refresh-classified or auth-classified
 * interface, resolves an ObtainOAuthService by class name through rmiOAuthInfoTestService, and
 * requests a token. It then stores the token under the connector id and replaces the token value
 * in the request. oAuthInfoTest only resolves the connector and delegates.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.service.oauth;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.platform.core.utils.date.LocalDateTimeUtil;
import com.garnedor.hussar.support.engine.plugin.pub.model.AuthTokenInfo;
import com.garnedor.hussar.support.engine.plugin.pub.service.PubVarService;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.service.RmiConnectorService;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.service.RmiInterfaceService;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiClassifyEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiExceptionEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.support.model.invocation.InvokeOAuthDto;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.ObtainOAuthService;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.RmiOAuthInfoService;
import com.garnedor.hussar.support.exception.HussarException;
import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;
import com.garnedor.hussar.support.rmi.api.entity.RmiInterface;
import com.garnedor.hussar.support.rmi.core.http.RmiApiRequest;

import java.time.LocalDateTime;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RmiOAuthInfoServiceImpl implements RmiOAuthInfoService {
    private static final Logger LOGGER = LoggerFactory.getLogger(RmiOAuthInfoServiceImpl.class);
    /**
     * Safety margin in seconds: a token with this many seconds or fewer left is fetched again
     * before use.
     */
    private static final int REFRESH_TOKEN_LAST_SECONDS = 300;
    @Autowired
    private RmiInterfaceService rmiInterfaceService;
    @Autowired
    private PubVarService pubVarService;
    @Autowired
    private RmiConnectorService rmiConnectorService;

    @Autowired
    private RmiOAuthInfoTestServiceImpl rmiOAuthInfoTestService;

    @Override
    public void handelCtxToken(RmiConnector apiConnector, RmiApiRequest request, String tokenKey) {
        AuthTokenInfo authTokenInfo = pubVarService.getAuthTokenInfo(apiConnector.getConnectorId());
        // If either the token or its expiry is missing, the check is skipped and a new token is
        // always fetched.
        if (HussarUtils.isNotEmpty(authTokenInfo.getAccessToken()) && HussarUtils.isNotEmpty(authTokenInfo.getExpireTime())) {
            // With 1000 seconds left the method returns and leaves the request untouched; with 200
            // seconds left (200 ≤ 300) it falls through and fetches a new token.
            if (getTokenExpiresIn(authTokenInfo.getExpireTime()) > REFRESH_TOKEN_LAST_SECONDS) {
                LOGGER.debug("token未过期,不用重新获取");// 没到时间不用刷新token
                return;
            } else {
                LOGGER.debug("剩余时间少于{}s,重新获取", REFRESH_TOKEN_LAST_SECONDS);
            }
        }
        // The returned token is not used here; the call matters for its effects of storing the
        // token and rewriting the request.
        getToken(apiConnector, request, tokenKey);
    }

    @Override
    public Object oAuthInfoTest(RmiInterface rmiInterface, boolean saveOrNot) {
        HussarException.throwByNull(rmiInterface, RmiExceptionEnum.AUTH_INFO_EMPTY.getExceptionCode(), RmiExceptionEnum.AUTH_INFO_EMPTY.getMessage());
        //1、调用连接器
        String connectorCode = rmiInterface.getConnectorCode();
        Long appId = rmiInterface.getAppId();
        // This connector lookup matches the one in the solid-interface test: by code, and by app
        // id only when present.
        RmiConnector returnRmiConnector = rmiConnectorService.getOne(new LambdaQueryWrapper<RmiConnector>()
                .eq(RmiConnector::getConnectorCode, connectorCode)
                .eq(HussarUtils.isNotEmpty(appId), RmiConnector::getAppId, appId));
        HussarException.throwByNull(returnRmiConnector,
                RmiExceptionEnum.CONNECTOR_EMPTY.getExceptionCode(), RmiExceptionEnum.CONNECTOR_EMPTY.getMessage());
        // Connector status is not checked before the test is delegated.
        return rmiOAuthInfoTestService.oAuthInfoTest(returnRmiConnector, rmiInterface, saveOrNot);
    }

    /**
     * 获取认证信息
     */
    private AuthTokenInfo getToken(RmiConnector apiConnector, RmiApiRequest request, String tokenKey) {
        long startTime = System.currentTimeMillis();
        LOGGER.debug("准备获取token,组装认证参数");

        //1.查询所有连接器下接口,筛选认证分类下所有接口
        List<RmiInterface> rmiInterfaces = rmiInterfaceService.getAuthInterfacesByConnectorCode(apiConnector);
        //2.对认证信息的信息进行处理
        InvokeOAuthDto authInfo = handleAuthInfo(rmiInterfaces, apiConnector, RmiClassifyEnum.AUTH);
        // Both lookups scan the same list. Whenever a refresh-classified interface exists it takes
        // precedence, even when no token has ever been stored.
        InvokeOAuthDto refreshAuthInfo = handleAuthInfo(rmiInterfaces, apiConnector, RmiClassifyEnum.REFRESH);
        AuthTokenInfo tokenInfo;
        if (!HussarUtils.isNull(refreshAuthInfo)) {    //有刷新认证信息接口,调用刷新token的方法
            HussarException.throwByNull(refreshAuthInfo.getGhClassName(),
                    RmiExceptionEnum.GET_TOKEN_CLASS_ERROR.getExceptionCode(), RmiExceptionEnum.GET_TOKEN_CLASS_ERROR.getMessage());
            //获取实现类
            ObtainOAuthService refreshOAuthService = rmiOAuthInfoTestService.getObtainOAuthService(refreshAuthInfo.getGhClassName());
            HussarException.throwByNull(refreshOAuthService,
                    RmiExceptionEnum.GET_TOKEN_CLASS_ERROR.getExceptionCode(), RmiExceptionEnum.GET_TOKEN_CLASS_ERROR.getMessage());
            // The refresh branch calls requestRefreshToken, and the other branch calls
            // requestToken; both take an InvokeOAuthDto built by handleAuthInfo.
            tokenInfo = refreshOAuthService.requestRefreshToken(refreshAuthInfo);
        } else {
            HussarException.throwByNull(authInfo, RmiExceptionEnum.AUTH_INFO_EMPTY.getExceptionCode(), RmiExceptionEnum.AUTH_INFO_EMPTY.getMessage());
            HussarException.throwByNull(authInfo.getGhClassName(),
                    RmiExceptionEnum.GET_TOKEN_CLASS_ERROR.getExceptionCode(), RmiExceptionEnum.GET_TOKEN_CLASS_ERROR.getMessage());
            //获取实现类
            ObtainOAuthService obtainOAuthService = rmiOAuthInfoTestService.getObtainOAuthService(authInfo.getGhClassName());
            HussarException.throwByNull(obtainOAuthService,
                    RmiExceptionEnum.GET_TOKEN_CLASS_ERROR.getExceptionCode(), RmiExceptionEnum.GET_TOKEN_CLASS_ERROR.getMessage());
            tokenInfo = obtainOAuthService.requestToken(authInfo);
        }
        // The token is stamped with the connector id before storing, because handelCtxToken reads
        // the stored token back by that id.
        tokenInfo.setConnectorId(apiConnector.getConnectorId());
        pubVarService.setAuthTokenInfo(tokenInfo);
        LOGGER.debug("重新获取token,需要在参数中重新替换认证token的值");
        // The locations are tried in the order body, headers, query, and only the first one
        // holding tokenKey is updated. If none holds it, the token is still stored but the request
        // is unchanged.
        if (request.getBody().containsKey(tokenKey)) {
            request.getBody().setNameValue(tokenKey, tokenInfo.getAccessToken());
        } else if (request.getHeaders().containsKey(tokenKey)) {
            request.addHeader(tokenKey, tokenInfo.getAccessToken());
        } else if (request.getQuery().containsKey(tokenKey)) {
            request.replaceOrAddQuery(tokenKey, tokenInfo.getAccessToken());
        }
        LOGGER.debug("请求token设置成功,用时:{}ms", System.currentTimeMillis() - startTime);
        return tokenInfo;
    }

    /**
     * 将接口信息根据分类进行分组
     *
     * @param rmiInterfaces  所有接口信息
     * @param rmiClassifyEnum 要获取的接口信息分类
     * @return 接口分类信息
     */
    private InvokeOAuthDto handleAuthInfo(List<RmiInterface> rmiInterfaces,
                                          RmiConnector apiConnector,
                                          RmiClassifyEnum rmiClassifyEnum) {
        // A null list fails here, while an empty list simply returns null.
        HussarException.throwByNull(rmiInterfaces, RmiExceptionEnum.AUTH_INFO_EMPTY.getExceptionCode(), RmiExceptionEnum.AUTH_INFO_EMPTY.getMessage());
        InvokeOAuthDto callOAuth = null;
        if (HussarUtils.isNotEmpty(rmiInterfaces)) {
            for (RmiInterface rmiInterface : rmiInterfaces) {
                // Only the first interface whose classification matches is used; later matches are
                // ignored.
                if (rmiClassifyEnum.getType().equals(rmiInterface.getRmiClassify())) {
                    callOAuth = rmiOAuthInfoTestService.dealAuthInfo(rmiInterface, apiConnector);
                    //3.设置默认值
                    rmiOAuthInfoTestService.handleAuthParam(apiConnector, callOAuth, rmiInterface);
                    break;
                }
            }
        }
        return callOAuth;
    }

    /**
     * 计算当前时间距离过期时间的长度
     */
    private long getTokenExpiresIn(LocalDateTime expireTime) {
        // Seconds from now until expireTime, which handelCtxToken compares against
        // REFRESH_TOKEN_LAST_SECONDS.
        return LocalDateTimeUtil.between(LocalDateTime.now(), expireTime).getSeconds();
    }
}
