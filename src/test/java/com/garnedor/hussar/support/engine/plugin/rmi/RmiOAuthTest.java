/*
 * Checks how the plugin fetches, parses, stores and reuses auth tokens. Every remote exchange goes
 * through the shared REMOTE endpoint of PluginTestBase: reply sets what a path answers, and
 * received lists what the plugin sent there. The first test gives each token parser good and bad
 * answers through oAuthInfoTest, and one answer through saveAuthInterface. The second test calls a
 * secured interface whose Authorization header takes the connector's stored access token, then
 * shortens that token's expiry to force a refresh. tokenInterface builds the token-request
 * interface both tests start from, and authorization reads the header back out of an answer.
 */
package com.garnedor.hussar.support.engine.plugin.rmi;

import com.garnedor.hussar.support.engine.plugin.pub.model.AuthTokenInfo;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiClassifyEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiExceptionEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiStatusEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.support.model.params.RmiInvokeParamsDto;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.RmiOAuthInfoService;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.invokesolid.RmiInvokeSolidService;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.oauth.BaseOAuthServiceImpl;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.oauth.NariOAuthServiceImpl;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.oauth.WxOAuthServiceImpl;
import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;
import com.garnedor.hussar.support.rmi.api.entity.RmiInterface;
import com.garnedor.hussar.support.rmi.api.service.RmiInvokeService;

import java.time.LocalDateTime;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class RmiOAuthTest extends PluginTestBase {

    @Autowired
    private RmiOAuthInfoService oAuthInfoService;

    @Autowired
    private RmiInvokeService invokeService;

    @Autowired
    private RmiInvokeSolidService invokeSolidService;

    /**
     * Builds a token-request interface that POSTs the form body user=u1 to uri, with parser's
     * requestToken as its handler. Callers may override the request type or httpConfig before use,
     * as the wx case does.
     */
    private static RmiInterface tokenInterface(RmiConnector connector, RmiClassifyEnum classify, Class<?> parser, String uri) {
        RmiInterface rmiInterface = newInterface(connector, classify.getType());
        rmiInterface.setRmiClass(parser.getName());
        rmiInterface.setRmiMethod("requestToken");
        rmiInterface.setRmiUri(uri);
        rmiInterface.setRequestType("post");
        rmiInterface.setContentType("form-urlencoded");
        rmiInterface.setHttpConfig("{\"body\":{\"user\":\"u1\"}}");
        return rmiInterface;
    }

    @Test
    void oAuthTestOfEachTokenParser() {
        RmiConnector connector = addConnector("1", null);
        Long connectorId = connector.getConnectorId();
        // The wx query below refers to this variable as ${wxAppId}, and the test expects it
        // resolved to wx1.
        saveVariable(connectorId, "wxAppId", "wx1");
        String nariAnswer = "{\"access_token\":\"N1\",\"expires_in\":3600,\"refresh_token\":\"R1\"}";
        REMOTE.reply("/nari-token", 200, nariAnswer);
        // With false, oAuthInfoTest is expected to return the raw answer body unchanged. Because
        // the content type is form-urlencoded, the body config arrives remotely as user=u1.
        assertEquals(nariAnswer, oAuthInfoService.oAuthInfoTest(tokenInterface(connector, RmiClassifyEnum.AUTH, NariOAuthServiceImpl.class, "/nari-token"), false));
        assertEquals("user=u1", REMOTE.received("/nari-token").get(0).getString("body"));
        // A test fetch must not store anything, so the connector's access token is still null
        // afterwards.
        assertNull(pubVarService.getAuthTokenInfo(connectorId).getAccessToken());

        RmiInterface wx = tokenInterface(connector, RmiClassifyEnum.AUTH, WxOAuthServiceImpl.class, "/wx-token");
        // The wx parser is driven by GET, so its parameters travel in the query string rather than
        // the body.
        wx.setRequestType("get");
        wx.setHttpConfig("{\"query\":{\"appid\":\"${wxAppId}\"}}");
        REMOTE.reply("/wx-token", 200, "{\"access_token\":\"W1\",\"expires_in\":7200}");
        assertEquals("{\"access_token\":\"W1\",\"expires_in\":7200}", oAuthInfoService.oAuthInfoTest(wx, false));
        assertEquals("appid=wx1", REMOTE.received("/wx-token").get(0).getString("query"));

        REMOTE.reply("/base-token", 200, "{\"data\":{\"access-token\":\"B1\",\"expires-in\":3600}}");
        // Unlike oAuthInfoTest, saving an auth interface is expected to fetch and store the token.
        // BaseOAuthServiceImpl takes it from data.access-token, which gives B1 here.
        interfaceService.saveAuthInterface(tokenInterface(connector, RmiClassifyEnum.AUTH, BaseOAuthServiceImpl.class, "/base-token"));
        assertEquals("B1", pubVarService.getAuthTokenInfo(connectorId).getAccessToken());

        // A wx answer carrying errcode must fail with its errmsg text, even though the HTTP status
        // is 200.
        REMOTE.reply("/wx-token", 200, "{\"errcode\":40013,\"errmsg\":\"invalid appid\"}");
        assertHussar("invalid appid", () -> oAuthInfoService.oAuthInfoTest(wx, false));
        // An empty wx answer has no token, so it is expected to fail with WX_GET_OAUTH_ERROR.
        REMOTE.reply("/wx-token", 200, "{}");
        assertHussar(RmiExceptionEnum.WX_GET_OAUTH_ERROR.getMessage(), () -> oAuthInfoService.oAuthInfoTest(wx, false));
        // A Nari answer that lacks access_token is expected to fail with GET_TOKEN_CLASS_ERROR.
        REMOTE.reply("/nari-token", 200, "{\"token\":\"N2\"}");
        assertHussar(RmiExceptionEnum.GET_TOKEN_CLASS_ERROR.getMessage(), () -> oAuthInfoService.oAuthInfoTest(
                tokenInterface(connector, RmiClassifyEnum.AUTH, NariOAuthServiceImpl.class, "/nari-token"), false));
    }

    @Test
    void callsThatNeedAuthFetchReuseAndRefreshTheToken() {
        RmiConnector connector = addConnector("1", null);
        Long connectorId = connector.getConnectorId();
        // The interface is saved with saveRmiInterface rather than saveAuthInterface. The checks
        // below expect exactly one request to /auth-token across the first two calls.
        interfaceService.saveRmiInterface(tokenInterface(connector, RmiClassifyEnum.AUTH, BaseOAuthServiceImpl.class, "/auth-token"));
        REMOTE.reply("/auth-token", 200, "{\"data\":{\"access-token\":\"A1\",\"expires-in\":3600,\"refresh-token\":\"R1\"}}");
        RmiInterface api = newInterface(connector, RmiClassifyEnum.NORMAL.getType());
        api.setIsAuth("1");
        api.setRmiUri("/secured");
        // With isAuth set to 1, this placeholder is expected to put the connector's stored access
        // token into the Authorization header of each call.
        api.setHttpConfig("{\"header\":{\"Authorization\":\"${global.connector.auth.accessToken}\"}}");
        interfaceService.saveRmiInterface(api);
        setStatus(connector, RmiStatusEnum.IN_USE);

        assertEquals("A1", authorization(invokeService.invoke(invokeDto(api, null))));
        assertEquals("A1", pubVarService.getAuthTokenInfo(connectorId).getAccessToken());
        assertEquals("A1", authorization(invokeService.invoke(invokeDto(api, null))));
        // Two calls were made but only one token request was sent, so the second call reused A1.
        assertEquals(1, REMOTE.received("/auth-token").size());

        RmiInterface refresh = tokenInterface(connector, RmiClassifyEnum.REFRESH, NariOAuthServiceImpl.class, "/refresh-token");
        refresh.setHttpConfig("{\"body\":{\"refresh_token\":\"${global.connector.auth.refreshToken}\"}}");
        interfaceService.saveRmiInterface(refresh);
        REMOTE.reply("/refresh-token", 200, "{\"access_token\":\"A2\",\"expires_in\":3600,\"refresh_token\":\"R2\"}");
        AuthTokenInfo expiring = pubVarService.getAuthTokenInfo(connectorId);
        // Moving the expiry to 60 seconds from now makes the stored token count as nearly expired.
        // The next call should therefore go to the REFRESH interface and not fetch a new token.
        expiring.setExpireTime(LocalDateTime.now().plusSeconds(60));
        pubVarService.setAuthTokenInfo(expiring);

        assertEquals("A2", authorization(invokeService.invoke(invokeDto(api, null))));
        // The refresh body carries the old refresh token R1, and the auth endpoint still counts
        // only one request.
        assertEquals("refresh_token=R1", REMOTE.received("/refresh-token").get(0).getString("body"));
        assertEquals(1, REMOTE.received("/auth-token").size());
        // The refresh answer replaces the refresh token as well, so R2 is stored.
        assertEquals("R2", pubVarService.getAuthTokenInfo(connectorId).getRefreshToken());

        // After resetAuthInfo, the form-design call is expected to get its token through
        // /refresh-token again, which makes a second request there. That endpoint still answers
        // A2.
        connectorService.resetAuthInfo(connector);
        RmiInvokeParamsDto design = new RmiInvokeParamsDto();
        design.setUri("/secured");
        design.setRequestType("get");
        design.setHeader(map("Authorization", "${global.connector.auth.accessToken}"));
        assertEquals("A2", authorization(invokeSolidService.invokeSolidRmiFormDesign("1", connectorId, design)));
        assertEquals(2, REMOTE.received("/refresh-token").size());
    }

    /**
     * Expects the answer to be a Map that holds a headers Map. The header key is read in lower
     * case.
     */
    private static Object authorization(Object answer) {
        return ((Map<?, ?>) ((Map<?, ?>) answer).get("headers")).get("authorization");
    }
}
