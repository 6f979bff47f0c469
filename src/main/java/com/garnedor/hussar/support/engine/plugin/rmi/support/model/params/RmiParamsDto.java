/*
 * Bundles the settings for one remote call: a connector, a url and its host, port, scheme and path
 * pieces, and the HTTP method. It also holds header, query and body data, retry count and
 * interval, a verify flag, content and data type, and the expected return class. Further fields
 * cover success, error and success-check callbacks, a token key, an output schema, a format flag
 * and uploaded files. It is a mutable holder with no validation, and each getter returns the
 * stored field unchanged.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.model.params;

import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;
import com.garnedor.hussar.support.rmi.core.callback.OnError;
import com.garnedor.hussar.support.rmi.core.callback.OnSuccess;
import com.garnedor.hussar.support.rmi.core.callback.SuccessWhen;

import java.util.Map;

import org.springframework.util.MultiValueMap;
import org.springframework.web.multipart.MultipartFile;

/**
 * RMI参数
 */
public class RmiParamsDto {
    private String authCode;
    private RmiConnector apiConnector;
    /**
     * Starts as "GET", so a caller that never sets a method reads "GET"; the name is a String and
     * is not checked.
     */
    private String methodName = "GET";
    private String url;
    private String host;
    private String port;
    private String scheme;
    private String path;
    /**
     * The fields carry generic types, but the header and query getters and setters use raw Map.
     * Maps with other key or value types can be stored without a compile-time check.
     */
    private Map<String, Object> headerMap;
    private Map<String, Object> queryMap;
    private Object bodyObj;
    /**
     * Boxed and starting at 0; since a setter can store null, callers that unbox it must allow for
     * that.
     */
    private Integer retryTime = 0;
    /**
     * Starts at -1L and nothing in this class interprets it, so its meaning rests with the reader
     * of getRetryInterval.
     */
    private Long retryInterval = -1L;
    // 参数转换方式
    private String dataTypeStr;
    private String contentType;
    /**
     * Kept as the String "true", not a boolean; setVerfy accepts any text, so readers compare
     * strings.
     */
    private String isVerfy = "true";
    // 返回实体类类型
    private Class<?> returnClassType;
    // 后置拦截器
    private OnSuccess onSuccess;
    // 异常拦截器
    private OnError onError;
    // 输出结果检查 拦截器
    private SuccessWhen successWhen;
    // token 令牌key
    private String tokenKey;
    // 出参数据结构
    private String outParamsSchema;
    //返回值是否格式化
    private boolean format;
    //文件上传
    private MultiValueMap<String, MultipartFile> multiFileMap;

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public OnSuccess getOnSuccess() {
        return onSuccess;
    }

    public void setOnSuccess(OnSuccess onSuccess) {
        this.onSuccess = onSuccess;
    }

    public OnError getOnError() {
        return onError;
    }

    public void setOnError(OnError onError) {
        this.onError = onError;
    }

    public SuccessWhen getSuccessWhen() {
        return successWhen;
    }

    public void setSuccessWhen(SuccessWhen successWhen) {
        this.successWhen = successWhen;
    }

    public Long getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(Long retryInterval) {
        this.retryInterval = retryInterval;
    }

    /**
     * All fields take the initializers above; every object field without one starts null.
     */
    public RmiParamsDto() {
    }

    /**
     * Named like a boolean getter but returns the stored String, "true" unless setVerfy changed
     * it.
     */
    public String isVerfy() {
        return isVerfy;
    }

    public void setVerfy(String verfy) {
        isVerfy = verfy;
    }

    public Object getBodyObj() {
        return bodyObj;
    }

    public void setBodyObj(Object bodyObj) {
        this.bodyObj = bodyObj;
    }

    public Class<?> getReturnClassType() {
        return returnClassType;
    }

    public void setReturnClassType(Class<?> returnClassType) {
        this.returnClassType = returnClassType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }



    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(Map headerMap) {
        this.headerMap = headerMap;
    }

    public Map getQueryMap() {
        return queryMap;
    }

    public void setQueryMap(Map queryMap) {
        this.queryMap = queryMap;
    }

    public Integer getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(Integer retryTime) {
        this.retryTime = retryTime;
    }

    public String getDataTypeStr() {
        return dataTypeStr;
    }

    public void setDataTypeStr(String dataTypeStr) {
        this.dataTypeStr = dataTypeStr;
    }

    public RmiConnector getApiConnector() {
        return apiConnector;
    }

    public void setApiConnector(RmiConnector apiConnector) {
        this.apiConnector = apiConnector;
    }

    public String getOutParamsSchema() {
        return outParamsSchema;
    }

    public void setOutParamsSchema(String outParamsSchema) {
        this.outParamsSchema = outParamsSchema;
    }

    public boolean isFormat() {
        return format;
    }

    public void setFormat(boolean format) {
        this.format = format;
    }

    /**
     * Several files may share one key, as MultiValueMap allows; null until set.
     */
    public MultiValueMap<String, MultipartFile> getMultiFileMap() {
        return multiFileMap;
    }

    public void setMultiFileMap(MultiValueMap<String, MultipartFile> multiFileMap) {
        this.multiFileMap = multiFileMap;
    }
}
