/*
 * Holds shared string constants for the RMI plugin: parameter keys for connector, token,
 * authorization and app id, the http and https scheme names with their default ports, and two HTTP
 * client backend names.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.constants;

public class TempConstant {

    public static final String IS_VERFY = "isVerfy";
    /**
     * 连接器标识
     */
    public static final String CONNECTOR_CODE = "connectorCode";

    public static final String CONNECTOR_API = "connectorApi";

    public static final String TOKEN_KEY = "tokenKey";

    public static final String AUTH_CODE = "authCode";

    public static final String AUTH_INFO = "authInfo";

    public static final String REFRESH_AUTH_INFO = "refreshauthInfo";

    public static final String HTTP_KEY = "http";

    public static final String HTTPS_KEY = "https";

    /**
     * Default ports for the schemes above, kept as strings.
     */
    public static final String HTTP_PORT = "80";
    public static final String HTTPS_PORT = "443";

    public static final String APPID = "appId";

    /**
     * Names that select which HTTP client library serves as the backend.
     */
    public static final String HTTPCLIENT_BACKEND_NAME = "httpclient";
    public static final String OKHTTP3_BACKEND_NAME = "okhttp3";
}
