package com.lorvelia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the app server, whose hosts (*.example) are not here: a JDK HttpServer on a free loopback port.
 * {@link #start()} points the JVM's http.proxyHost/http.proxyPort at it, so the app's own URLs reach it unchanged.
 * It answers only the endpoints that the app calls (registered by path in the constructor, each area's in its own
 * class beside this one), from the data it holds, and keeps every request it was sent.
 */
public class AppServer {

    /** One request as it reached the server: GET query and form body merged into params. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Request(String method, String host, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    private static AppServer instance;

    private final HttpServer server;
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        // Each area's endpoints: one line each.
        OauthRoutes.register(this);
        OldApiRoutes.register(this);
        FeedbackRoutes.register(this);
        ImageRoutes.register(this);
        PictureRoutes.register(this);
        MainScreenRoutes.register(this);
        StatsRoutes.register(this);
        AdRoutes.register(this);

    }

    /** Starts the server once per JVM, points the JVM's HTTP proxy at it and forgets earlier requests. */
    public static synchronized AppServer start() {
        try {
            if (instance == null) {
                instance = new AppServer();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.server.getAddress().getPort()));
        instance.requests.clear();
        return instance;
    }

    /** Answers requests to path: the handler returns a String (sent as UTF-8 JSON/text) or a byte[] (an image). */
    public synchronized void route(String path, Function<Request, Object> handler) {
        routes.put(path, handler);
    }

    /** The last request that reached path, or null. */
    public Request last(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.equals(path)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(uri.getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        Request request = new Request(exchange.getRequestMethod(), host, uri.getPath(), params, body);
        requests.add(request);
        Function<Request, Object> handler;
        synchronized (this) {
            handler = routes.get(uri.getPath());
        }
        Object answer = handler == null ? null : handler.apply(request);
        byte[] out;
        if (answer instanceof byte[]) {
            out = (byte[]) answer;
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            out = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
