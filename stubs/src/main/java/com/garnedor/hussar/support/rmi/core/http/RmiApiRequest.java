/*
 * 替身（stand-in）：Hussar 平台 HTTP 客户端框架 rmi.core 的请求 RmiApiRequest，框架本身不可得；
 * 传输交由 Apache HttpClient（可发送带请求体的GET），JSON 交由 fastjson。
 */
package com.garnedor.hussar.support.rmi.core.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.garnedor.hussar.support.rmi.core.callback.OnError;
import com.garnedor.hussar.support.rmi.core.callback.OnSuccess;
import com.garnedor.hussar.support.rmi.core.callback.SuccessWhen;
import com.garnedor.hussar.support.rmi.core.converter.RmiApiConfiguration;
import com.garnedor.hussar.support.rmi.core.exceptions.RmiApiRuntimeException;
import com.garnedor.hussar.support.rmi.core.interceptor.Interceptor;
import com.garnedor.hussar.support.rmi.core.multipart.RmiApiMultipart;
import com.garnedor.hussar.support.rmi.core.utils.RmiApiDataType;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求
 *
 * @param <T> 结果类型
 */
public class RmiApiRequest<T> {

    private static final CloseableHttpClient HTTP_CLIENT = HttpClients.custom().disableAutomaticRetries().build();

    private static final RmiApiConfiguration CONFIGURATION = new RmiApiConfiguration();

    private static final String CONTENT_TYPE = "content-type";

    private RmiApiRequestType type = RmiApiRequestType.GET;
    private String scheme = "http";
    private String host;
    private Integer port;
    private String path = "";
    private Integer timeout;
    private String contentType;
    private RmiApiDataType dataType = RmiApiDataType.AUTO;
    private int maxRetryCount;
    private long maxRetryInterval;
    private final Map<String, Object> query = new LinkedHashMap<>();
    private final Map<String, Object> headers = new LinkedHashMap<>();
    private final RmiApiBody body = new RmiApiBody();
    private List<RmiApiMultipart> multiparts = new ArrayList<>();
    private final List<Interceptor> interceptors = new ArrayList<>();
    private final Map<String, Object> attributes = new HashMap<>();
    private OnSuccess onSuccess;
    private OnError onError;
    private SuccessWhen successWhen;

    public RmiApiConfiguration getConfiguration() {
        return CONFIGURATION;
    }

    public RmiApiRequestType getType() {
        return type;
    }

    public void setType(RmiApiRequestType type) {
        this.type = type;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 以完整地址设置协议、主机、端口、路径与查询参数
     */
    public void setUrl(String url) {
        URI uri = URI.create(url);
        this.scheme = uri.getScheme();
        this.host = uri.getHost();
        this.port = uri.getPort() < 0 ? null : uri.getPort();
        this.path = uri.getRawPath();
        URLEncodedUtils.parse(uri, StandardCharsets.UTF_8).forEach(pair -> query.put(pair.getName(), pair.getValue()));
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * 选择后端；本替身总以 httpclient 发送（可带请求体的GET），无需切换
     */
    public void setBackend(String backend) {
        // 只有 httpclient 一种后端
    }

    public void setDataType(RmiApiDataType dataType) {
        this.dataType = dataType;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public void setMaxRetryInterval(long maxRetryInterval) {
        this.maxRetryInterval = maxRetryInterval;
    }

    public Map<String, Object> getQuery() {
        return query;
    }

    public void addQuery(Map<String, Object> queries) {
        query.putAll(queries);
    }

    public void replaceOrAddQuery(String name, Object value) {
        query.put(name, value);
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public void addHeader(Map<String, Object> headerMap) {
        headers.putAll(headerMap);
    }

    public void addHeader(String name, Object value) {
        headers.put(name, value);
    }

    public RmiApiBody getBody() {
        return body;
    }

    /**
     * Map的各项成为请求体的名称-值，其它对象作为整个请求体
     */
    @SuppressWarnings("unchecked")
    public void addBody(Object content) {
        if (content instanceof Map) {
            body.putAll((Map<String, Object>) content);
        } else {
            body.setContent(content);
        }
    }

    public void setMultiparts(List<RmiApiMultipart> multiparts) {
        this.multiparts = multiparts;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    public void setOnSuccess(OnSuccess onSuccess) {
        this.onSuccess = onSuccess;
    }

    public RmiApiRequest<T> onSuccess(OnSuccess onSuccess) {
        setOnSuccess(onSuccess);
        return this;
    }

    public void setOnError(OnError onError) {
        this.onError = onError;
    }

    public RmiApiRequest<T> onError(OnError onError) {
        setOnError(onError);
        return this;
    }

    public void setSuccessWhen(SuccessWhen successWhen) {
        this.successWhen = successWhen;
    }

    /**
     * 发送请求，返回按数据类型转换后的内容（或OnSuccess设置的结果）
     */
    public Object execute() {
        return execute(Object.class);
    }

    /**
     * 发送请求，返回转换为指定类型的内容（或OnSuccess设置的结果）
     */
    @SuppressWarnings("unchecked")
    public <R> R execute(Class<R> resultType) {
        RmiApiResponse<T> response = send();
        if (response == null) {
            return null;
        }
        if (response.isResultSet()) {
            return (R) response.getResult();
        }
        return CONFIGURATION.getConverter(dataType).convertToJavaObject(response.getContent(), resultType);
    }

    /**
     * 发送请求并返回响应；被拦截器拦下或失败时为null
     */
    public RmiApiResponse<T> send() {
        for (Interceptor interceptor : interceptors) {
            if (!interceptor.beforeExecute(this)) {
                return null;
            }
        }
        RmiApiResponse<T> response = new RmiApiResponse<>(this);
        RmiApiRuntimeException error = transport(response);
        for (int retry = 0; error != null && retry < maxRetryCount; retry++) {
            try {
                Thread.sleep(Math.max(0, maxRetryInterval));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            error = transport(response);
        }
        if (error == null && successWhen != null && !successWhen.successWhen(this, response)) {
            error = new RmiApiRuntimeException("请求未满足成功条件: " + response.getContent(), null);
        }
        if (error != null) {
            for (Interceptor interceptor : interceptors) {
                interceptor.onError(error, this, response);
            }
            if (onError != null) {
                onError.onError(error, this, response);
            }
            return null;
        }
        if (onSuccess != null) {
            Object data = CONFIGURATION.getConverter(dataType).convertToJavaObject(response.getContent(), Object.class);
            onSuccess.onSuccess(data, this, response);
        }
        return response;
    }

    private RmiApiRuntimeException transport(RmiApiResponse<T> response) {
        try {
            URIBuilder uri = new URIBuilder(scheme + "://" + host + (port == null ? "" : ":" + port)
                    + (path.startsWith("/") ? "" : "/") + path);
            query.forEach((name, value) -> uri.addParameter(name, value == null ? null : String.valueOf(value)));
            HttpEntity entity = entity();
            RequestBuilder builder = RequestBuilder.create(type.name()).setUri(uri.build()).setEntity(entity);
            headers.forEach((name, value) -> {
                String lowerName = name.toLowerCase();
                // 长度由实体决定；有请求体时内容类型也由实体给出
                boolean skip = "content-length".equals(lowerName) || "transfer-encoding".equals(lowerName)
                        || (entity != null && CONTENT_TYPE.equals(lowerName));
                if (!skip) {
                    builder.addHeader(name, value == null ? "" : String.valueOf(value));
                }
            });
            int millis = timeout == null ? -1 : timeout;
            builder.setConfig(RequestConfig.custom().setConnectTimeout(millis).setSocketTimeout(millis).build());
            try (CloseableHttpResponse httpResponse = HTTP_CLIENT.execute(builder.build())) {
                response.setStatusCode(httpResponse.getStatusLine().getStatusCode());
                HttpEntity responseEntity = httpResponse.getEntity();
                response.setContent(responseEntity == null ? null : EntityUtils.toString(responseEntity, StandardCharsets.UTF_8));
            }
        } catch (IOException | URISyntaxException e) {
            return new RmiApiRuntimeException(e.getMessage(), e);
        }
        if (response.getStatusCode() >= 400) {
            return new RmiApiRuntimeException("HTTP " + response.getStatusCode() + ": " + response.getContent(), null);
        }
        return null;
    }

    /**
     * 按内容类型写请求体：JSON文本、表单字段、文件分片加字段、或文本
     */
    private HttpEntity entity() throws IOException {
        String mimeType = contentType().toLowerCase();
        if (mimeType.startsWith("multipart/form-data")) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(StandardCharsets.UTF_8);
            body.forEach((name, value) -> builder.addTextBody(name, value == null ? "" : String.valueOf(value),
                    ContentType.TEXT_PLAIN.withCharset(StandardCharsets.UTF_8)));
            for (RmiApiMultipart<?, ?> part : multiparts) {
                ContentType partType = part.getContentType() == null ? ContentType.DEFAULT_BINARY : ContentType.parse(part.getContentType());
                builder.addBinaryBody(part.getName(), part.getBytes(), partType, part.getFileName());
            }
            return builder.build();
        }
        Object content = body.getContent();
        if (body.isEmpty() && (content == null || "".equals(content))) {
            return null;
        }
        if (mimeType.startsWith("application/x-www-form-urlencoded")) {
            List<NameValuePair> pairs = new ArrayList<>();
            body.forEach((name, value) -> pairs.add(new BasicNameValuePair(name, value == null ? "" : String.valueOf(value))));
            return new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8);
        }
        Object payload = content == null ? new LinkedHashMap<>(body) : content;
        String text = payload instanceof String ? (String) payload : JSON.toJSONString(payload, SerializerFeature.WriteMapNullValue);
        return new StringEntity(text, ContentType.parse(mimeType).withCharset(StandardCharsets.UTF_8));
    }

    /**
     * 内容类型：显式设置的，其次请求头中的，默认JSON
     */
    private String contentType() {
        if (contentType != null && !contentType.isEmpty()) {
            return contentType;
        }
        for (Map.Entry<String, Object> header : headers.entrySet()) {
            if (CONTENT_TYPE.equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
                return String.valueOf(header.getValue());
            }
        }
        return "application/json";
    }
}
