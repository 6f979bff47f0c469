/*
 * Runs a test call of a configured OAuth 2.0 token interface. dealAuthInfo builds an
 * InvokeOAuthDto from the interface and connector, and handleAuthParam then adds header, body and
 * query parameters parsed from the interface's httpConfig JSON, with each value resolved through
 * PubVarService for the connector. An injected ObtainOAuthService whose unwrapped class name
 * equals the configured class is picked, and the configured method is invoked on it by reflection.
 * The token's response content is returned; when saving, the token is first tagged with the
 * connector id and passed to PubVarService.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.service.oauth;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.hussar.platform.core.utils.ClassUtil;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.platform.core.utils.SpringContextUtil;
import com.garnedor.hussar.support.engine.plugin.pub.service.PubVarService;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.HttpBodyEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.ParamScope;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RequestMethodType;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiExceptionEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.support.model.invocation.InvokeOAuthDto;
import com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth.AuthTokenInfoDto;
import com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth.OAuthParamDto;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.ObtainOAuthService;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.RmiOAuthInfoTestService;
import com.garnedor.hussar.support.exception.HussarException;
import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;
import com.garnedor.hussar.support.rmi.api.entity.RmiInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 调用获取OAuth2.0验证信息服务实现类
 *
 */
@Service
public class RmiOAuthInfoTestServiceImpl implements RmiOAuthInfoTestService {

    private static final Logger LOGGER = LoggerFactory.getLogger(RmiOAuthInfoTestServiceImpl.class);


    @Autowired
    private PubVarService pubVarService;

    /**
     * Holds null when no ObtainOAuthService bean exists, because getIfAvailable returns null
     * instead of failing; the loop in getObtainOAuthService then throws, and that is reported as
     * AUTH_CLASS_ERROR.
     */
    private final List<ObtainOAuthService> obtainOAuthServices;

    /**
     * 构造函数
     *
     * @param obtainOAuthServices 获取OAuth信息集合
     */
    public RmiOAuthInfoTestServiceImpl(ObjectProvider<List<ObtainOAuthService>> obtainOAuthServices) {
        this.obtainOAuthServices = obtainOAuthServices.getIfAvailable();
    }

    /**
     * OAuth2.0认证信息接口测试
     *
     *
     * @param rmiConnector 连接器
     * @param rmiInterface 接口
     * @param saveOrNot    是否保存，true==保存
     * @return 测试结果
     */
    @Override
    public Object oAuthInfoTest(RmiConnector rmiConnector, RmiInterface rmiInterface, boolean saveOrNot) {
        // Both inputs are checked here because dealAuthInfo and handleAuthParam dereference them
        // without checks.
        HussarException.throwByNull(rmiInterface, RmiExceptionEnum.AUTH_INFO_EMPTY.getExceptionCode(), RmiExceptionEnum.AUTH_INFO_EMPTY.getMessage());
        HussarException.throwByNull(rmiConnector, RmiExceptionEnum.CONNECTOR_EMPTY.getExceptionCode(), RmiExceptionEnum.CONNECTOR_EMPTY.getMessage());
        //2.处理认证信息：
        InvokeOAuthDto authInfo = dealAuthInfo(rmiInterface, rmiConnector);
        // Must follow dealAuthInfo, since it fills the DTO built there; with an empty httpConfig
        // it returns early and the parameter list stays unset.
        handleAuthParam(rmiConnector, authInfo, rmiInterface);
        HussarException.throwByNull(authInfo.getGhClassName(), RmiExceptionEnum.GET_TOKEN_CLASS_ERROR.getExceptionCode(), RmiExceptionEnum.GET_TOKEN_CLASS_ERROR.getMessage());
        //3.获取OAuth处理类
        ObtainOAuthService obtainOAuthService = getObtainOAuthService(authInfo.getGhClassName());
        HussarException.throwByNull(obtainOAuthService, RmiExceptionEnum.GET_TOKEN_CLASS_ERROR.getExceptionCode(), RmiExceptionEnum.GET_TOKEN_CLASS_ERROR.getMessage());
        //4.通过OAuth处理类，调用方法，获取认证信息
        Method method;
        try {
            // The method is looked up on the runtime class of the bean as injected, and any lookup
            // failure becomes a message naming that class and the method.
            method = ClassUtil.getMethod(obtainOAuthService.getClass(), authInfo.getGhMethodName(), null);
        } catch (Exception e) {
            throw new HussarException(String.format("%s.%s方法未找到", obtainOAuthService.getClass(), authInfo.getGhMethodName()));
        }

        AuthTokenInfoDto authTokenInfoDto;
        try {
            // The OAuth method receives the whole DTO as its only argument and its result is cast
            // to AuthTokenInfoDto, so a different signature or return type fails here and is
            // wrapped.
            authTokenInfoDto = (AuthTokenInfoDto) method.invoke(obtainOAuthService, authInfo);
        } catch (InvocationTargetException e) {
            // Unwrapping the target exception surfaces the message thrown inside the OAuth method
            // rather than the reflective wrapper's.
            throw new HussarException(e.getTargetException().getMessage(), e.getCause());
        } catch (Exception e) {
            throw new HussarException(e.getMessage(), e.getCause());
        }

        // A null token gives null in both the test and the save case, and nothing is stored.
        if (HussarUtils.isNull(authTokenInfoDto)) {
            return null;
        }
        // 输出报文
        String responseContent = authTokenInfoDto.getResponseContent();
        if (saveOrNot) {
            // The stored token carries the connector it was obtained for.
            authTokenInfoDto.setConnectorId(rmiConnector.getConnectorId());
            LOGGER.debug("认证信息保存的时候，需要执行一次获取认证操作，把认证信息保存到上下文中");
            pubVarService.setAuthTokenInfo(authTokenInfoDto);
            return responseContent;
        }
        // The test path returns the same response content as the save path, only without storing
        // it.
        LOGGER.debug("调用测试，不需要保存，直接返回true");
        return responseContent;
    }

    /**
     * 处理OAuth2.0认证信息
     *
     * @param rmiAuthInterface 认证接口
     * @param apiConnector     连接器
     * @return 调用认证所需的信息
     */
    public InvokeOAuthDto dealAuthInfo(RmiInterface rmiAuthInterface, RmiConnector apiConnector) {

        InvokeOAuthDto callOAuth = new InvokeOAuthDto();
        callOAuth.setGhClassName(rmiAuthInterface.getRmiClass());

        callOAuth.setGhMethodName(rmiAuthInterface.getRmiMethod());
        // 认证地址
        callOAuth.setTokenUri(rmiAuthInterface.getRmiUri());

        // The enum lookup result is set as is, without a check.
        callOAuth.setRequestMethodType(RequestMethodType.findByType(rmiAuthInterface.getRequestType()));
        // A host such as "host:8080" is split into host "host" and port "8080"; only the first two
        // segments are used, and without a colon the port stays unset.
        if (apiConnector.getHostUrl().contains(":")) {
            String[] hostArray = apiConnector.getHostUrl().split(":");
            callOAuth.setTokenHost(hostArray[0]);
            callOAuth.setTokenport(hostArray[1]);
        } else {
            callOAuth.setTokenHost(apiConnector.getHostUrl());
        }
        String contentType = rmiAuthInterface.getContentType();
        // 未设置请求类型可以不设置值
        if (HussarUtils.isNotEmpty(contentType)) {
            // 请求类型
            HttpBodyEnum httpBodyEnum = HttpBodyEnum.findByType(contentType);
            // A content type that is set but unknown is rejected rather than silently dropped.
            HussarException.throwBy(HussarUtils.isEmpty(httpBodyEnum), RmiExceptionEnum.CONNECT_TYPE_ERROR.getExceptionCode(), RmiExceptionEnum.CONNECT_TYPE_ERROR.getMessage());
            callOAuth.setContentType(httpBodyEnum.getVal());
        }


        // 协议
        callOAuth.setTokenScheme(apiConnector.getProtocol());
        return callOAuth;
    }

    /**
     * 按类名查找获取OAuth信息的实现类
     *
     * @param oAuthServiceName 实现类的全类名
     * @return 匹配的实现类，未找到时为null
     */
    public ObtainOAuthService getObtainOAuthService(String oAuthServiceName) {
        // Stays null when nothing matches; oAuthInfoTest checks for that.
        ObtainOAuthService obtainOAuthService = null;
        try {
            for (ObtainOAuthService obtainItem : obtainOAuthServices) {
                // The name is compared with the unwrapped target's class, so the fully qualified
                // class name configured on the interface still matches a bean that is injected
                // wrapped; if several match, the last one in the list wins.
                if (SpringContextUtil.getTarget(obtainItem).getClass().getName().equals(oAuthServiceName)) {
                    obtainOAuthService = obtainItem;
                }
            }
        } catch (Exception e) {
            HussarException.throwBy(true, RmiExceptionEnum.AUTH_CLASS_ERROR.getExceptionCode(), RmiExceptionEnum.AUTH_CLASS_ERROR.getMessage());
        }
        return obtainOAuthService;
    }

    /**
     * 处理参数传递
     *
     * @param apiConnector  连接器
     * @param invokeOAuthDto    认证信息
     * @param rmiInterface 接口基本
     */
    public void handleAuthParam(RmiConnector apiConnector, InvokeOAuthDto invokeOAuthDto, RmiInterface rmiInterface) {
        List<OAuthParamDto> oAuthParams = new ArrayList<>();
        // 把httpConfig的header，query，body，拿出来带到invokeOAuthDto
        String httpConfig = rmiInterface.getHttpConfig();
        if (HussarUtils.isEmpty(httpConfig)) {
            return;
        }
        // 解析
        JSONObject httpObject = JSONObject.parseObject(httpConfig);
        // A scope missing from the JSON reads as null and is skipped by the emptiness checks
        // below.
        Map<String, Object> querys = httpObject.getObject(ParamScope.QUERY.getScope(), Map.class);
        Map<String, Object> headers = httpObject.getObject(ParamScope.HEADER.getScope(), Map.class);
        Map<String, Object> bodys = httpObject.getObject(ParamScope.BODY.getScope(), Map.class);
        // The resulting list holds header parameters first, then body, then query.
        if (HussarUtils.isNotEmpty(headers)) {
            oAuthParams.addAll(handleParams(apiConnector, headers, ParamScope.HEADER));
        }
        if (HussarUtils.isNotEmpty(bodys)) {
            oAuthParams.addAll(handleParams(apiConnector, bodys, ParamScope.BODY));
        }
        if (HussarUtils.isNotEmpty(querys)) {
            oAuthParams.addAll(handleParams(apiConnector, querys, ParamScope.QUERY));
        }
        invokeOAuthDto.setoAuthParamList(oAuthParams);
    }

    /**
     * 处理参数
     *
     * @param apiConnector  连接器
     * @param httpConfigMap httpConfig的Map集合参数
     * @param paramScope       参数类型
     * @return 处理好的认证信息
     */
    private List<OAuthParamDto> handleParams(RmiConnector apiConnector, Map<String, Object> httpConfigMap, ParamScope paramScope) {
        List<OAuthParamDto> oAuthParams = new ArrayList<>();
        httpConfigMap.keySet().forEach(key -> {
            OAuthParamDto oAuthParam = new OAuthParamDto();
            oAuthParam.setParamKey(key);
            oAuthParam.setParamScope(paramScope);
            Object paramValue = httpConfigMap.get(key);
            // Each non-null value is turned into a string and resolved through getPublicValue for
            // this connector; for example, query {"appid": 123} yields key appid with the resolved
            // value of "123", while a null value stays a null parameter instead of being dropped.
            oAuthParam.setParamValue(paramValue == null ? null : this.pubVarService.getPublicValue(apiConnector.getConnectorId(), paramValue.toString()));
            oAuthParams.add(oAuthParam);
        });
        return oAuthParams;
    }
}
