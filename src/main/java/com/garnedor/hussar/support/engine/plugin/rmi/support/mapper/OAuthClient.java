/*
 * Declares an annotation-driven HTTP client for fetching OAuth tokens. Each call's @Var arguments
 * fill the {…} placeholders in the URL, host, port, scheme, content type and retry settings.
 * Headers and query parameters arrive as maps, and an OnError callback is passed with every call.
 * Both methods return the response body as a raw String, so any parsing is left to the caller.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.mapper;

import com.garnedor.hussar.support.rmi.core.annotation.Address;
import com.garnedor.hussar.support.rmi.core.annotation.Body;
import com.garnedor.hussar.support.rmi.core.annotation.GetRequest;
import com.garnedor.hussar.support.rmi.core.annotation.Header;
import com.garnedor.hussar.support.rmi.core.annotation.PostRequest;
import com.garnedor.hussar.support.rmi.core.annotation.Query;
import com.garnedor.hussar.support.rmi.core.annotation.Retry;
import com.garnedor.hussar.support.rmi.core.annotation.Var;
import com.garnedor.hussar.support.rmi.core.callback.OnError;
import com.garnedor.hussar.support.rmi.core.http.RmiApiResponse;

import java.util.Map;

public interface OAuthClient {

    @PostRequest(url = "{tokenUri}", contentType = "{contentType}")
    @Address(host = "{tokenHost}", port = "{tokenPort}", scheme = "{tokenScheme}")
    @Retry(maxRetryCount = "{maxRetryCount}", maxRetryInterval = "{maxRetryInterval}")
    RmiApiResponse<String> postToken(@Var("tokenHost")String tokenHost, @Var("tokenPort")String tokenPort, @Var("tokenScheme")String tokenScheme,
                                     @Var("tokenUri")String tokenUri, @Var("maxRetryCount")String maxRetryCount, @Var("maxRetryInterval")String maxRetryInterval,
                                     @Var("contentType")String contentType, @Body Object body, @Header Map<String, Object> headers, @Query Map<String, Object> queries, OnError onError);

    /**
     * Uses the same address and retry placeholders as postToken but sends no body and no content
     * type, so credentials must travel in queries or headers.
     */
    @GetRequest(url = "{tokenUri}")
    @Address(host = "{tokenHost}", port = "{tokenPort}", scheme = "{tokenScheme}")
    @Retry(maxRetryCount = "{maxRetryCount}", maxRetryInterval = "{maxRetryInterval}")
    RmiApiResponse<String> getToken(@Var("tokenHost")String tokenHost, @Var("tokenPort")String tokenPort, @Var("tokenScheme")String tokenScheme,
                                    @Var("tokenUri")String tokenUri, @Var("maxRetryCount")String maxRetryCount, @Var("maxRetryInterval")String maxRetryInterval,
                                    @Query Map<String, Object> queries, @Header Map<String, Object> headers, OnError onError);
}
