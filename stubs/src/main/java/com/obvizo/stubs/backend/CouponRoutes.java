package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

/**
 * Part of the backend stand-in: the coupons of the couponing sections, seeded from {@code stubs/data/coupons.json}
 * ({@code {"<sectionId>": [coupon, ...]}}) and kept in memory. {@code GET /api/coupons?section=&id=} answers a
 * coupon; {@code POST /api/coupons/redeem} with {@code section} and {@code id} marks a REDEEM coupon redeemed and
 * answers it, and refuses a coupon already redeemed (409) or one of another mode (400).
 */
final class CouponRoutes {

    private CouponRoutes() {
    }

    static void register(BackendServer backend) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        JsonNode sections = mapper.readTree(backend.dataDir().resolve("coupons.json").toFile());
        backend.route("/api/coupons", request -> {
            ObjectNode coupon = find(sections, request);
            return coupon == null ? BackendServer.Response.error(404, "no such coupon") : BackendServer.Response.json(200, coupon.toString());
        });
        backend.route("/api/coupons/redeem", request -> {
            if (!"POST".equals(request.method)) {
                return BackendServer.Response.error(405, "POST only");
            }
            ObjectNode coupon = find(sections, request);
            if (coupon == null) {
                return BackendServer.Response.error(404, "no such coupon");
            }
            if (!"REDEEM".equals(coupon.path("validationProcessModeType").asText())) {
                return BackendServer.Response.error(400, "this coupon is not redeemed");
            }
            synchronized (coupon) {
                if (coupon.path("redeemed").asBoolean()) {
                    return BackendServer.Response.error(409, "coupon already redeemed");
                }
                coupon.put("redeemed", true);
                return BackendServer.Response.json(200, coupon.toString());
            }
        });
    }

    private static ObjectNode find(JsonNode sections, BackendServer.Request request) {
        for (JsonNode coupon : sections.path(String.valueOf(request.param("section")))) {
            if (coupon.path("id").asText().equals(request.param("id"))) {
                return (ObjectNode) coupon;
            }
        }
        return null;
    }
}
