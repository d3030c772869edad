/*
 * Local stand-in for the app's backend servers (content, upload, sign-in, billing, ads), on
 * 127.0.0.1 at a free port. Content paths answer with the data file under data/ that bears the
 * request's path (data/<path>, with ".json" added unless the path ends in it or in ".png", the
 * pictures the data files point at); PUT stores the uploaded object and GET reads it back;
 * routes added by the stand-ins beside this class answer the rest. Every request is recorded for
 * the tests.
 */
package com.garsavik.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalServer {

    /** One request as it came in. */
    public static final class Exchange {
        public final String method;
        public final String path;
        public final String query;
        public final byte[] body;

        Exchange(String method, String path, String query, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** Answers a path with a reply body; null answers 404. */
    public interface Route {
        String answer(Exchange exchange) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final List<Exchange> requests = new CopyOnWriteArrayList<>();

    private LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        UcRoutes.install(this);
        UcUiRoutes.install(this);
        AdRoutes.install(this);
        TaRoutes.install(this);
        CourseUiRoutes.install(this);
    }

    public static LocalServer start() throws IOException {
        LocalServer localServer = new LocalServer();
        localServer.server.start();
        return localServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers a path with this route; returns the route it replaces. */
    public Route route(String path, Route route) {
        return routes.put(path, route);
    }

    /** The requests made to a path, oldest first. */
    public List<Exchange> requests(String path) {
        List<Exchange> list = new ArrayList<>();
        for (Exchange exchange : requests) {
            if (exchange.path.equals(path)) {
                list.add(exchange);
            }
        }
        return list;
    }

    /** An object stored by a PUT, or null. */
    public byte[] object(String path) {
        return objects.get(path);
    }

    /** The {errorCode, errorMessage, result} envelope the app parses. */
    public static String envelope(int errorCode, String errorMessage, String resultJson) {
        return "{\"errorCode\":" + errorCode + ",\"errorMessage\":\"" + errorMessage + "\",\"result\":" + resultJson + "}";
    }

    private void handle(HttpExchange http) throws IOException {
        Exchange exchange = new Exchange(http.getRequestMethod(), http.getRequestURI().getPath(),
                http.getRequestURI().getRawQuery(), readAll(http.getRequestBody()));
        requests.add(exchange);
        byte[] stored = "GET".equals(exchange.method) ? objects.get(exchange.path) : null;
        if (stored == null && exchange.path.endsWith(".png")) {
            stored = dataBytes(exchange.path);
        }
        if (stored != null) {
            // an uploaded object is read back as it was put, a picture as its file
            http.sendResponseHeaders(200, stored.length == 0 ? -1 : stored.length);
            try (OutputStream out = http.getResponseBody()) {
                out.write(stored);
            }
            return;
        }
        String reply;
        try {
            Route route = routes.get(exchange.path);
            if (route != null) {
                reply = route.answer(exchange);
            } else if ("PUT".equals(exchange.method)) {
                objects.put(exchange.path, exchange.body);
                reply = "";
            } else {
                reply = dataFile(exchange.path);
            }
        } catch (Exception e) {
            byte[] bytes = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            http.sendResponseHeaders(500, bytes.length);
            http.getResponseBody().write(bytes);
            http.close();
            return;
        }
        if (reply == null) {
            http.sendResponseHeaders(404, -1);
            http.close();
            return;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        http.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        http.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String dataFile(String path) throws IOException {
        byte[] bytes = dataBytes(path + (path.endsWith(".json") ? "" : ".json"));
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] dataBytes(String path) throws IOException {
        try (InputStream in = LocalServer.class.getClassLoader().getResourceAsStream("data" + path)) {
            return in == null ? null : readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
