package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had here: a JDK HTTP server on a free local port. It serves the
 * files under {@code stubs/data/files} by path (with their Last-Modified) and the API routes that the route classes
 * register, which keep their own state in memory, seeded from the data folder. Tests and the run command start it
 * in-process and point the app's base URL at {@link #baseUrl()}.
 */
public final class BackendServer {

    /** One API route: answers a request. */
    public interface Route {
        Response handle(Request request) throws IOException;
    }

    /** What a route gets: method, query and form parameters (repeated keys keep every value). */
    public static final class Request {
        public final String method;
        public final Map<String, List<String>> params;

        Request(String method, Map<String, List<String>> params) {
            this.method = method;
            this.params = params;
        }

        public String param(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }

    /** What a route answers. */
    public static final class Response {
        final int code;
        final String contentType;
        final byte[] body;

        public Response(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response text(int code, String text) {
            return new Response(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(int code, String json) {
            return new Response(code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        /** A refusal: {"error": message}. */
        public static Response error(int code, String message) {
            return json(code, new ObjectMapper().createObjectNode().put("error", message).toString());
        }
    }

    private final HttpServer server;
    private final Path dataDir;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private BackendServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
    }

    /** Starts a server on the data folder {@code stubs/data} of the working directory (the project). */
    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer(Paths.get("stubs", "data").toAbsolutePath());
        PublishedFilesRoutes.register(backend);
        CouponRoutes.register(backend);
        GeopushRoutes.register(backend);
        LiveRoutes.register(backend);
        LoyaltyRoutes.register(backend);
        ContentRoutes.register(backend);
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public Path dataDir() {
        return dataDir;
    }

    public Path filesDir() {
        return dataDir.resolve("files");
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, List<String>> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            if ("POST".equals(exchange.getRequestMethod())) {
                parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            }
            Route route = routes.get(path);
            Response response = route != null
                    ? route.handle(new Request(exchange.getRequestMethod(), params))
                    : file(path);
            if (response.contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", response.contentType);
            }
            exchange.sendResponseHeaders(response.code, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        } finally {
            exchange.close();
        }
    }

    private Response file(String path) throws IOException {
        Path file = servedFile(path);
        return file == null ? Response.text(404, "not found") : new Response(200, Files.probeContentType(file), Files.readAllBytes(file));
    }

    /** The file of {@link #filesDir()} served at this path, or null when there is none. */
    Path servedFile(String path) {
        Path file = filesDir().resolve(path.replaceFirst("^/+", "")).normalize();
        return file.startsWith(filesDir()) && Files.isRegularFile(file) ? file : null;
    }

    /** Adds the parameters of a query or form body to into. */
    static void parse(String query, Map<String, List<String>> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
