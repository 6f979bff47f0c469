package com.garnedor.hussar.support.engine.plugin.rmi;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.springframework.util.StreamUtils;

/**
 * 测试用远程API：监听127.0.0.1，记录收到的请求；默认把请求回显为JSON，也可为某个路径设定应答
 */
class RemoteServer {

    private final HttpServer server;
    private final Map<String, Object[]> replies = new ConcurrentHashMap<>();
    private final List<JSONObject> received = new CopyOnWriteArrayList<>();

    RemoteServer() {
        try {
            // Port 0 lets the OS pick a free port, which host() reads back later. An IOException
            // is rethrown unchecked because the static REMOTE initializer cannot throw checked
            // exceptions.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The ordered JSONObject keeps the echoed fields in the order method, path, query,
        // headers, body.
        JSONObject request = new JSONObject(true);
        request.put("method", exchange.getRequestMethod());
        request.put("path", exchange.getRequestURI().getPath());
        request.put("query", exchange.getRequestURI().getQuery());
        Map<String, String> headers = new TreeMap<>();
        // Header names are lowercased and only their first value is kept, so tests look up keys
        // such as "x-tenant". The TreeMap sorts the names.
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
        request.put("headers", headers);
        request.put("body", StreamUtils.copyToString(exchange.getRequestBody(), StandardCharsets.UTF_8));
        received.add(request);
        // A reply set for this exact path wins. Otherwise the server answers 200 with the echoed
        // request, which callers read back as a Map. For example, a reply for "/orders/42" does
        // not apply to "/orders/43".
        Object[] reply = replies.getOrDefault(request.getString("path"), new Object[]{200, request.toJSONString()});
        byte[] bytes = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // The exact byte length is given, so the body is sent with a fixed length rather than
        // chunked.
        exchange.sendResponseHeaders((Integer) reply[0], bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    void reply(String path, int status, String body) {
        replies.put(path, new Object[]{status, body});
    }

    List<JSONObject> received(String path) {
        return received.stream().filter(r -> path.equals(r.getString("path"))).collect(Collectors.toList());
    }
}
