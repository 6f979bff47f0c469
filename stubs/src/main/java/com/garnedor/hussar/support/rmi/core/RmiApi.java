/*
 * 替身（stand-in）：Hussar 平台 HTTP 客户端框架 rmi.core 的入口 RmiApi，框架本身不可得。
 */
package com.garnedor.hussar.support.rmi.core;

import com.garnedor.hussar.support.rmi.core.annotation.Address;
import com.garnedor.hussar.support.rmi.core.annotation.Body;
import com.garnedor.hussar.support.rmi.core.annotation.GetRequest;
import com.garnedor.hussar.support.rmi.core.annotation.Header;
import com.garnedor.hussar.support.rmi.core.annotation.PostRequest;
import com.garnedor.hussar.support.rmi.core.annotation.Query;
import com.garnedor.hussar.support.rmi.core.annotation.Retry;
import com.garnedor.hussar.support.rmi.core.annotation.Var;
import com.garnedor.hussar.support.rmi.core.callback.OnError;
import com.garnedor.hussar.support.rmi.core.http.RmiApiRequest;
import com.garnedor.hussar.support.rmi.core.http.RmiApiRequestType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 请求与声明式客户端的入口
 */
public final class RmiApi {

    private static final Pattern VARIABLE = Pattern.compile("\\{(\\w+)}");

    private RmiApi() {
    }

    public static <T> RmiApiRequest<T> request() {
        return new RmiApiRequest<>();
    }

    /**
     * 声明式客户端：按接口方法上的注解发送请求，返回 RmiApiResponse
     */
    @SuppressWarnings("unchecked")
    public static <T> T client(Class<T> clientType) {
        return (T) Proxy.newProxyInstance(clientType.getClassLoader(), new Class<?>[]{clientType},
                (proxy, method, args) -> send(method, args));
    }

    @SuppressWarnings("unchecked")
    private static Object send(Method method, Object[] args) {
        RmiApiRequest<String> request = request();
        Map<String, Object> vars = new HashMap<>();
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof OnError) {
                request.setOnError((OnError) args[i]);
            }
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Var) {
                    vars.put(((Var) annotation).value(), args[i]);
                } else if (annotation instanceof Body) {
                    request.addBody(args[i]);
                } else if (annotation instanceof Header && args[i] != null) {
                    request.addHeader((Map<String, Object>) args[i]);
                } else if (annotation instanceof Query && args[i] != null) {
                    request.addQuery((Map<String, Object>) args[i]);
                }
            }
        }
        PostRequest post = method.getAnnotation(PostRequest.class);
        if (post != null) {
            request.setType(RmiApiRequestType.POST);
            request.setPath(fill(post.url(), vars));
            request.setContentType(fill(post.contentType(), vars));
        } else {
            request.setType(RmiApiRequestType.GET);
            request.setPath(fill(method.getAnnotation(GetRequest.class).url(), vars));
        }
        Address address = method.getAnnotation(Address.class);
        if (address != null) {
            request.setScheme(fill(address.scheme(), vars));
            request.setHost(fill(address.host(), vars));
            String port = fill(address.port(), vars);
            if (!port.isEmpty()) {
                request.setPort(Integer.valueOf(port));
            }
        }
        Retry retry = method.getAnnotation(Retry.class);
        if (retry != null) {
            request.setMaxRetryCount(Integer.parseInt(fill(retry.maxRetryCount(), vars)));
            request.setMaxRetryInterval(Long.parseLong(fill(retry.maxRetryInterval(), vars)));
        }
        return request.send();
    }

    /**
     * 用 @Var 参数填入 {name}
     */
    private static String fill(String template, Map<String, Object> vars) {
        Matcher matcher = VARIABLE.matcher(template);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(result, Matcher.quoteReplacement(String.valueOf(vars.get(matcher.group(1)))));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
