package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the backend's content API (part of the backend stand-in): the items of {@code stubs/data/content.json}
 * ({"items": [{"id", "type", "section", "category", "title", "text", ...}]}), read-only.
 * <ul>
 * <li>GET /api/items?section=S[&amp;category=C][&amp;sort=alpha|random[&amp;seed=N]][&amp;perpage=N[&amp;page=P]]
 * answers {"items": [...]}, the items of section S (and category C) in the file's order or sorted; 404 for a section
 * with no items.</li>
 * <li>POST /api/items/aggregated with form parameters key=request (a request string "api/items?..." as above)
 * answers {"key": {"items": [...]}, ...} for every request that has items.</li>
 * </ul>
 */
final class ContentRoutes {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final JsonNode mItems;

    private ContentRoutes(JsonNode items) {
        mItems = items;
    }

    static void register(BackendServer backend) throws IOException {
        ContentRoutes content = new ContentRoutes(JSON.readTree(backend.dataDir().resolve("content.json").toFile()).get("items"));
        backend.route("/api/items", request -> {
            ArrayNode items = content.select(request);
            return items == null
                    ? BackendServer.Response.text(404, "no such section")
                    : BackendServer.Response.json(200, JSON.createObjectNode().set("items", items).toString());
        });
        backend.route("/api/items/aggregated", request -> {
            ObjectNode answer = JSON.createObjectNode();
            request.params.forEach((key, values) -> {
                ArrayNode items = content.select(request(values.get(0)));
                if (items != null) {
                    answer.putObject(key).set("items", items);
                }
            });
            return BackendServer.Response.json(200, answer.toString());
        });
    }

    /** The items a request's parameters ask for, or null when the section has none. */
    private ArrayNode select(BackendServer.Request request) {
        List<JsonNode> selected = new ArrayList<>();
        for (JsonNode item : mItems) {
            if (item.path("section").asText().equals(request.param("section"))
                    && (request.param("category") == null || item.path("category").asText().equals(request.param("category")))) {
                selected.add(item);
            }
        }
        if (selected.isEmpty()) {
            return null;
        }
        if ("alpha".equals(request.param("sort"))) {
            selected.sort(Comparator.comparing(item -> item.path("title").asText()));
        } else if ("random".equals(request.param("sort"))) {
            Collections.shuffle(selected, request.param("seed") == null ? new Random() : new Random(Long.parseLong(request.param("seed"))));
        }
        if (request.param("perpage") != null) {
            int perpage = Integer.parseInt(request.param("perpage"));
            int from = Math.min(selected.size(), perpage * (request.param("page") == null ? 0 : Integer.parseInt(request.param("page"))));
            selected = selected.subList(from, Math.min(selected.size(), from + perpage));
        }
        ArrayNode items = JSON.createArrayNode();
        selected.forEach(items::add);
        return items;
    }

    /** The GET request of a request string "path?query". */
    private static BackendServer.Request request(String request) {
        Map<String, List<String>> params = new HashMap<>();
        int start = request.indexOf('?');
        BackendServer.parse(start < 0 ? null : request.substring(start + 1), params);
        return new BackendServer.Request("GET", params);
    }
}
