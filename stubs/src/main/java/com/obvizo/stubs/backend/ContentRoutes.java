package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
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
            Map<String, String> params = new HashMap<>();
            request.params.forEach((key, values) -> params.put(key, values.get(0)));
            ArrayNode items = content.select(params);
            return items == null
                    ? BackendServer.Response.text(404, "no such section")
                    : BackendServer.Response.json(200, JSON.createObjectNode().set("items", items).toString());
        });
        backend.route("/api/items/aggregated", request -> {
            ObjectNode answer = JSON.createObjectNode();
            request.params.forEach((key, values) -> {
                ArrayNode items = content.select(query(values.get(0)));
                if (items != null) {
                    answer.putObject(key).set("items", items);
                }
            });
            return BackendServer.Response.json(200, answer.toString());
        });
    }

    /** The items a request's parameters ask for, or null when the section has none. */
    private ArrayNode select(Map<String, String> params) {
        List<JsonNode> selected = new ArrayList<>();
        for (JsonNode item : mItems) {
            if (item.path("section").asText().equals(params.get("section"))
                    && (params.get("category") == null || item.path("category").asText().equals(params.get("category")))) {
                selected.add(item);
            }
        }
        if (selected.isEmpty()) {
            return null;
        }
        if ("alpha".equals(params.get("sort"))) {
            selected.sort(Comparator.comparing(item -> item.path("title").asText()));
        } else if ("random".equals(params.get("sort"))) {
            Collections.shuffle(selected, params.get("seed") == null ? new Random() : new Random(Long.parseLong(params.get("seed"))));
        }
        if (params.get("perpage") != null) {
            int perpage = Integer.parseInt(params.get("perpage"));
            int from = Math.min(selected.size(), perpage * (params.get("page") == null ? 0 : Integer.parseInt(params.get("page"))));
            selected = selected.subList(from, Math.min(selected.size(), from + perpage));
        }
        ArrayNode items = JSON.createArrayNode();
        selected.forEach(items::add);
        return items;
    }

    /** The parameters of the query of a request string. */
    private static Map<String, String> query(String request) {
        Map<String, String> params = new HashMap<>();
        int start = request.indexOf('?');
        if (start >= 0) {
            for (String pair : request.substring(start + 1).split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
