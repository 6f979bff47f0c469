/*
 * Calls RmiClientService.invokeUrl directly with hand-built request parameters against the local
 * echo server. The echoed request shows how bodies are encoded for each content type and which
 * headers of the current servlet request are passed on. Every send returns the server's JSON echo
 * as a Map, so the assertions read back the method, query, headers and body the server actually
 * received.
 */
package com.garnedor.hussar.support.engine.plugin.rmi;

import com.garnedor.hussar.support.engine.plugin.rmi.support.model.params.RmiParamsDto;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.RmiClientService;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RmiClientServiceTest extends PluginTestBase {

    @Autowired
    private RmiClientService clientService;

    /**
     * Base request: plain http to the local server with verfy "0" and the given method and path.
     * Content type, body and query are left for each case to set.
     */
    private static RmiParamsDto request(String method, String path) {
        RmiParamsDto rmiParams = new RmiParamsDto();
        rmiParams.setVerfy("0");
        rmiParams.setScheme("http");
        rmiParams.setHost(REMOTE.host());
        rmiParams.setMethodName(method);
        rmiParams.setPath(path);
        return rmiParams;
    }

    /**
     * The cast relies on invokeUrl handing back the echoed JSON object as a Map; a non-object
     * reply body would make it fail.
     */
    private Map<?, ?> send(RmiParamsDto rmiParams) {
        return (Map<?, ?>) clientService.invokeUrl(rmiParams);
    }

    @Test
    void sendsFormMultipartAndGetBodies() {
        RmiParamsDto form = request("POST", "/form");
        // For form-urlencoded bodies, spaces encode as "+", so {a=1, b=x y} must arrive as
        // a=1&b=x+y. The query map is encoded separately into page=2.
        form.setContentType("form-urlencoded");
        form.setBodyObj(map("a", "1", "b", "x y"));
        form.setQueryMap(map("page", 2));
        Map<?, ?> formAnswer = send(form);
        assertEquals("a=1&b=x+y", formAnswer.get("body"));
        assertEquals("page=2", formAnswer.get("query"));

        RmiParamsDto multipart = request("POST", "/upload");
        // Content type "form" produces multipart here. The file part must carry its field name,
        // its filename and its bytes, and the plain field note must arrive as its own part.
        multipart.setContentType("form");
        multipart.setBodyObj(map("note", "hi"));
        LinkedMultiValueMap<String, MultipartFile> files = new LinkedMultiValueMap<>();
        files.add("file", new MockMultipartFile("file", "a.txt", "text/plain", "hello".getBytes(StandardCharsets.UTF_8)));
        multipart.setMultiFileMap(files);
        String uploaded = (String) send(multipart).get("body");
        assertTrue(uploaded.contains("name=\"file\"; filename=\"a.txt\""), uploaded);
        assertTrue(uploaded.contains("hello"), uploaded);
        assertTrue(uploaded.contains("name=\"note\""), uploaded);

        RmiParamsDto getWithBody = request("GET", "/search");
        // A GET still sends its body, serialized as JSON.
        getWithBody.setBodyObj(map("q", "x"));
        Map<?, ?> searched = send(getWithBody);
        assertEquals("GET", searched.get("method"));
        assertEquals("{\"q\":\"x\"}", searched.get("body"));
    }

    @Test
    void passesTheCurrentRequestHeadersWithoutAntiReplayOwnOrCredentialOnes() {
        // Headers of the request bound through RequestContextHolder are passed on selectively. The
        // custom X-Tenant goes through. Timestamp, nonce, content type, authorization and cookie
        // are dropped, and Host is replaced by the remote host.
        MockHttpServletRequest current = new MockHttpServletRequest();
        current.addHeader("X-Tenant", "t1");
        current.addHeader("X-Timestamp", "1");
        current.addHeader("Nonce", "n");
        current.addHeader("Content-Type", "text/plain");
        current.addHeader("Host", "portal.example");
        current.addHeader("Authorization", "Bearer user");
        current.addHeader("Cookie", "SESSION=1");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(current));
        try {
            Map<?, ?> headers = (Map<?, ?>) send(request("GET", "/headers")).get("headers");
            assertEquals("t1", headers.get("x-tenant"));
            assertFalse(headers.containsKey("x-timestamp"));
            assertFalse(headers.containsKey("nonce"));
            assertFalse(headers.containsKey("content-type"));
            assertFalse(headers.containsKey("authorization"));
            assertFalse(headers.containsKey("cookie"));
            assertEquals(REMOTE.host(), headers.get("host"));

            // A POST with a body gets its own JSON body rather than the bound text/plain content,
            // and the same rewritten Host.
            RmiParamsDto post = request("POST", "/headers");
            post.setBodyObj(map("a", "1"));
            Map<?, ?> posted = send(post);
            assertEquals("{\"a\":\"1\"}", posted.get("body"));
            assertEquals(REMOTE.host(), ((Map<?, ?>) posted.get("headers")).get("host"));
        } finally {
            // Cleared in finally so the bound request cannot leak into later tests that run on
            // this thread.
            RequestContextHolder.resetRequestAttributes();
        }
    }
}
