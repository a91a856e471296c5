package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: the loyalty API. Its seed {@code stubs/data/loyalty.json} holds "addonEnabled" and,
 * by section id, a punch card: "total" punches, its "reward", "validityDays" of its gifts and, for a card punched by
 * QR code, its "qrcode". Each user's punches and gifts are kept in memory. Answers are JSON; a refusal is
 * {"error": message}, and while the addon is off every request is refused with "addonDeactivated": true.
 * <ul>
 * <li>GET /api/loyalty/punchcards ?user&section: the card {"punches", "total", "gifts" (not redeemed), "reward"}</li>
 * <li>POST /api/loyalty/punch user, section[, qrcode]: one punch more; the punch that fills the card makes a gift
 *     (the answer's "gift") and starts the card again; a QR code other than the card's is refused</li>
 * <li>GET /api/loyalty/gift ?user&id: the gift {"id", "redeemedOn" (null until redeemed), "reward" + "willExpireAt"}</li>
 * <li>POST /api/loyalty/gift/redeem user, id: marks the gift redeemed; a redeemed gift is refused</li>
 * <li>GET /api/loyalty/gifts ?user&section: {"gifts": [the gifts not redeemed]}</li>
 * </ul>
 */
final class LoyaltyRoutes {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    private final JsonNode seed;
    /** Punches by user and section. */
    private final Map<String, Integer> punches = new HashMap<>();
    /** Every gift made, its id being its position + 1. */
    private final List<Gift> gifts = new ArrayList<>();

    private static final class Gift {
        final String user;
        final String section;
        final ObjectNode json;

        Gift(String user, String section, ObjectNode json) {
            this.user = user;
            this.section = section;
            this.json = json;
        }
    }

    private LoyaltyRoutes(JsonNode seed) {
        this.seed = seed;
    }

    static void register(BackendServer backend) throws IOException {
        LoyaltyRoutes loyalty = new LoyaltyRoutes(MAPPER.readTree(backend.dataDir().resolve("loyalty.json").toFile()));
        loyalty.route(backend, "/api/loyalty/punchcards", loyalty::punchCard);
        loyalty.route(backend, "/api/loyalty/punch", loyalty::punch);
        loyalty.route(backend, "/api/loyalty/gift", loyalty::gift);
        loyalty.route(backend, "/api/loyalty/gift/redeem", loyalty::redeem);
        loyalty.route(backend, "/api/loyalty/gifts", loyalty::giftList);
    }

    /** Registers the route, refused while the addon is off. */
    private void route(BackendServer backend, String path, BackendServer.Route route) {
        backend.route(path, request -> seed.path("addonEnabled").asBoolean() ? route.handle(request) : closed());
    }

    private synchronized BackendServer.Response punchCard(BackendServer.Request request) throws IOException {
        JsonNode card = seed.path("cards").get(String.valueOf(request.param("section")));
        if (card == null) {
            return BackendServer.Response.error(404, "There is no punch card here");
        }
        return json(cardJson(request.param("user"), request.param("section"), card));
    }

    private synchronized BackendServer.Response punch(BackendServer.Request request) throws IOException {
        String user = request.param("user");
        String section = request.param("section");
        JsonNode card = seed.path("cards").get(String.valueOf(section));
        if (card == null) {
            return BackendServer.Response.error(404, "There is no punch card here");
        } else if (card.has("qrcode") && !card.get("qrcode").asText().equals(request.param("qrcode"))) {
            return BackendServer.Response.error(400, "This QR code is not the one of this card");
        }
        int count = punches.getOrDefault(user + "\n" + section, 0) + 1;
        ObjectNode gift = null;
        if (count >= card.path("total").asInt()) {
            ObjectNode reward = card.path("reward").deepCopy();
            OffsetDateTime expiry = OffsetDateTime.now().plusDays(card.path("validityDays").asInt()).truncatedTo(ChronoUnit.SECONDS);
            reward.put("willExpireAt", DATE.format(expiry));
            gift = MAPPER.createObjectNode();
            gift.put("id", gifts.size() + 1);
            gift.putNull("redeemedOn");
            gift.set("reward", reward);
            gifts.add(new Gift(user, section, gift));
            count = 0;
        }
        punches.put(user + "\n" + section, count);
        ObjectNode answer = cardJson(user, section, card);
        if (gift != null) {
            answer.set("gift", gift);
        }
        return json(answer);
    }

    private synchronized BackendServer.Response gift(BackendServer.Request request) throws IOException {
        Gift gift = findGift(request);
        if (gift == null) {
            return BackendServer.Response.error(404, "There is no such gift");
        }
        return json(gift.json);
    }

    private synchronized BackendServer.Response redeem(BackendServer.Request request) throws IOException {
        Gift gift = findGift(request);
        if (gift == null) {
            return BackendServer.Response.error(404, "There is no such gift");
        } else if (!gift.json.path("redeemedOn").isNull()) {
            return BackendServer.Response.error(400, "This gift was already redeemed");
        }
        gift.json.put("redeemedOn", DATE.format(OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS)));
        return json(gift.json);
    }

    private synchronized BackendServer.Response giftList(BackendServer.Request request) throws IOException {
        ObjectNode answer = MAPPER.createObjectNode();
        ArrayNode list = answer.putArray("gifts");
        for (Gift gift : notRedeemed(request.param("user"), request.param("section"))) {
            list.add(gift.json);
        }
        return json(answer);
    }

    private ObjectNode cardJson(String user, String section, JsonNode card) {
        ObjectNode json = MAPPER.createObjectNode();
        json.put("punches", punches.getOrDefault(user + "\n" + section, 0));
        json.put("total", card.path("total").asInt());
        json.put("gifts", notRedeemed(user, section).size());
        json.set("reward", card.path("reward"));
        return json;
    }

    private List<Gift> notRedeemed(String user, String section) {
        List<Gift> found = new ArrayList<>();
        for (Gift gift : gifts) {
            if (gift.user.equals(user) && gift.section.equals(section) && gift.json.path("redeemedOn").isNull()) {
                found.add(gift);
            }
        }
        return found;
    }

    private Gift findGift(BackendServer.Request request) {
        for (Gift gift : gifts) {
            if (gift.user.equals(request.param("user")) && gift.json.path("id").asText().equals(request.param("id"))) {
                return gift;
            }
        }
        return null;
    }

    private static BackendServer.Response json(JsonNode json) throws IOException {
        return BackendServer.Response.json(200, MAPPER.writeValueAsString(json));
    }

    private static BackendServer.Response closed() throws IOException {
        ObjectNode answer = MAPPER.createObjectNode().put("error", "The loyalty program is closed").put("addonDeactivated", true);
        return BackendServer.Response.json(503, MAPPER.writeValueAsString(answer));
    }
}
