/*
 * Prepares authentication before a remote API call by reading flags and the connector from request
 * attributes, then handing token work to the injected RmiOAuthInfoService. Failures in token
 * handling and in the call itself are passed to HussarException with only their message.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.interceptor;

import com.garnedor.hussar.support.engine.plugin.rmi.constants.TempConstant;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiExceptionEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.RmiOAuthInfoService;
import com.garnedor.hussar.support.exception.HussarException;
import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;
import com.garnedor.hussar.support.rmi.core.exceptions.RmiApiRuntimeException;
import com.garnedor.hussar.support.rmi.core.http.RmiApiRequest;
import com.garnedor.hussar.support.rmi.core.http.RmiApiResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @className: DefaultInterceptor
 * @description: 默认拦截器
 */
@Component
public class DefaultInterceptor implements BaseInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultInterceptor.class);

    @Autowired
    private RmiOAuthInfoService rmiOAuthInfoService;

    @Override
    public boolean beforeExecute(RmiApiRequest request) {
        // String.valueOf turns a missing attribute into "null", so only an explicit "0" (as a
        // string or the number 0) skips token handling. Any other value requires a connector
        // attribute.
        String isVerfy = String.valueOf(getAttribute(request,TempConstant.IS_VERFY));
        if ("0".equals(isVerfy)) {
            return true;
        }
        RmiConnector apiConnector = (RmiConnector) getAttribute(request, TempConstant.CONNECTOR_API);
        HussarException.throwByNull(apiConnector, RmiExceptionEnum.CONNECTOR_EMPTY.getExceptionCode(), RmiExceptionEnum.CONNECTOR_EMPTY.getMessage());
        String tokenKey = (String) getAttribute(request,TempConstant.TOKEN_KEY);
        try {
            // Any exception is reported through HussarException.throwBy with just its message, so
            // the original exception type and cause are not passed on.
            rmiOAuthInfoService.handelCtxToken(apiConnector, request, tokenKey);
        } catch (Exception e) {
            HussarException.throwBy(true, e.getMessage());
        }
        return true;
    }

    /**
     * Logs at debug level only, then forwards the runtime exception's message, not the exception
     * itself, to HussarException.throwBy.
     */
    @Override
    public void onError(RmiApiRuntimeException ex, RmiApiRequest request, RmiApiResponse response) {
        LOGGER.debug("拦截器处理异常");
        HussarException.throwBy(true,ex.getMessage());
    }
}
