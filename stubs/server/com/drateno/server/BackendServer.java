package com.drateno.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the SDK's backend: one small HTTP server on 127.0.0.1, at the port of the basic
 * config's server_url. It serves only the requests that the project's client code sends, each
 * area's from its Routes class, answered from the data files in stubs/server/data and from what
 * earlier requests stored in the routes (orders, reports, sessions). Tests and the example start
 * it and stop it.
 */
public class BackendServer {
    public static final String DATA_DIR = "stubs/server/data/";
    private static final String BASIC_CONFIG = "src/main/assets/drateno_basic_config.properties";
    private static BackendServer running;
    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    /** One request: its method, path, query parameters and body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Request(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public JSONObject json() throws Exception {
            return new JSONObject(body.isEmpty() ? "{}" : body);
        }
    }

    /** Answers a request with the JSON text it returns. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    private BackendServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        });
        CoreRoutes.register(this);
        PaymentRoutes.register(this);
        ImpubicProtectRoutes.register(this);
        SensorRoutes.register(this);
        AntiRoutes.register(this);
        server.start();
    }

    /** Starts the server, or answers the one already running. */
    public static synchronized BackendServer start() throws Exception {
        if (running == null) {
            running = new BackendServer(port());
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** The routes of an area, to read what earlier requests stored. */
    public static synchronized BackendServer get() {
        return running;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public Route route(String path) {
        return routes.get(path);
    }

    static int port() throws Exception {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(BASIC_CONFIG)) {
            properties.load(in);
        }
        return URI.create(properties.getProperty("server_url").trim()).getPort();
    }

    /** A data file's text. */
    public static String data(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get(DATA_DIR + name)), StandardCharsets.UTF_8);
    }

    private void serve(HttpExchange exchange) {
        int status = 200;
        String answer;
        try {
            URI uri = exchange.getRequestURI();
            Route route = routes.get(uri.getPath());
            if (route == null) {
                status = 404;
                answer = new JSONObject().put("code", 404).put("msg", "no such request").toString();
            } else {
                Request request = new Request(exchange.getRequestMethod(), uri.getPath(),
                        query(uri.getRawQuery()), read(exchange.getRequestBody()));
                answer = String.valueOf(route.handle(request));
            }
        } catch (Exception e) {
            status = 500;
            answer = "{\"code\":500,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        try {
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignored) {
            exchange.close();
        }
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
