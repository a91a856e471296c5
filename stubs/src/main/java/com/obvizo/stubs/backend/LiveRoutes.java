package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the backend stand-in: {@code GET /api/live/metadata}, the recent songs of the live radio
 * ({"items": [song, ...]}, oldest first, at most {@link #RECENT} of them). The songs are those of
 * {@code stubs/data/live.json} played in turn, over again: the first answer has {@link #FIRST} of them, and each
 * answer after it one more song, as if one song had played between two readings.
 */
final class LiveRoutes {

    static final int FIRST = 3;
    static final int RECENT = 10;

    private LiveRoutes() {
    }

    static void register(BackendServer backend) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        JsonNode songs = mapper.readTree(backend.dataDir().resolve("live.json").toFile()).get("songs");
        AtomicInteger played = new AtomicInteger(FIRST);
        backend.route("/api/live/metadata", request -> {
            int end = played.getAndIncrement();
            ObjectNode answer = mapper.createObjectNode();
            ArrayNode items = answer.putArray("items");
            for (int i = Math.max(0, end - RECENT); i < end; i++) {
                items.add(songs.get(i % songs.size()));
            }
            return BackendServer.Response.json(200, mapper.writeValueAsString(answer));
        });
    }
}
