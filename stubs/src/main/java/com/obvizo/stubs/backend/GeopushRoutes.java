package com.obvizo.stubs.backend;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the backend stand-in: {@code POST /api/geopush/ping} with {@code id} and {@code event} records the ping
 * ("id event"); {@link #pings} lists what a server received.
 */
public final class GeopushRoutes {

    private static final Map<BackendServer, List<String>> PINGS = new WeakHashMap<>();

    private GeopushRoutes() {
    }

    static synchronized void register(BackendServer backend) {
        List<String> pings = new CopyOnWriteArrayList<>();
        PINGS.put(backend, pings);
        backend.route("/api/geopush/ping", request -> {
            if (!"POST".equals(request.method) || request.param("id") == null || request.param("event") == null) {
                return BackendServer.Response.error(400, "id and event are needed");
            }
            pings.add(request.param("id") + " " + request.param("event"));
            return BackendServer.Response.json(200, "{}");
        });
    }

    /** The pings the server received, in order. */
    public static synchronized List<String> pings(BackendServer backend) {
        return PINGS.get(backend);
    }
}
