/*
 * Checks that a connector's auth token is kept as public variables. A saved token reads back and
 * also resolves through the access-token placeholder. An ordinary variable resolves only when the
 * whole value is one placeholder. Resetting the connector's auth clears the token but leaves other
 * variables in place.
 */
package com.garnedor.hussar.support.engine.plugin.rmi;

import com.garnedor.hussar.support.engine.plugin.pub.model.AuthTokenInfo;
import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PubVarServiceTest extends PluginTestBase {

    /**
     * Placeholder that getPublicValue resolves to the stored access token of the given connector.
     */
    private static final String ACCESS_TOKEN = "${global.connector.auth.accessToken}";

    @Test
    void connectorTokenAndVariablesResolveAndReset() {
        RmiConnector connector = addConnector("0", null);
        Long connectorId = connector.getConnectorId();
        AuthTokenInfo token = new AuthTokenInfo();
        token.setConnectorId(connectorId);
        token.setAccessToken("T1");
        token.setExpireTime(LocalDateTime.of(2030, 1, 1, 8, 0));
        pubVarService.setAuthTokenInfo(token);
        assertEquals("T1", pubVarService.getAuthTokenInfo(connectorId).getAccessToken());
        // The expiry time must survive the round trip unchanged, not just the token text.
        assertEquals(token.getExpireTime(), pubVarService.getAuthTokenInfo(connectorId).getExpireTime());
        assertEquals("T1", pubVarService.getPublicValue(connectorId, ACCESS_TOKEN));

        saveVariable(connectorId, "region", "eu");
        assertEquals("eu", pubVarService.getPublicValue(connectorId, "${region}"));
        // An unknown variable gives null rather than the placeholder text, while a placeholder
        // embedded in other text comes back exactly as written.
        assertNull(pubVarService.getPublicValue(connectorId, "${missing}"));
        assertEquals("at ${region}", pubVarService.getPublicValue(connectorId, "at ${region}"));

        // The reset goes through the connector service but must empty the token variables.
        // getAuthTokenInfo afterwards still returns an object, now with null fields.
        assertTrue(connectorService.resetAuthInfo(connector));
        assertNull(pubVarService.getAuthTokenInfo(connectorId).getAccessToken());
        assertNull(pubVarService.getPublicValue(connectorId, ACCESS_TOKEN));
        assertEquals("eu", pubVarService.getPublicValue(connectorId, "${region}"));
    }
}
