package stubs.partners;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the EvTechVad booking REST service (part of PartnerBackends), under
 * /evtechvad/api/rs/{network}/: sessions opened with a live MonCompte access token, the offers of
 * the data file evtechvad-offers.json beside it, baskets whose items keep to each offer's maximum
 * quantity, their validation, the order of a validated basket and the payment means page, whose
 * form goes to the payment (billing) stand-in. Every state is kept in memory.
 */
final class EvTechVadBackend {

    /** A session: its baskets (offer id to quantity) and the basket validated last. */
    private static final class Session {
        final Map<String, Map<String, Integer>> baskets = new HashMap<>();
        String validated;
        String order;
    }

    private final MonCompteBackend monCompte;
    private final Map<String, Session> sessions = new HashMap<>();
    private int nextOrder = 1;

    EvTechVadBackend(MonCompteBackend monCompte) {
        this.monCompte = monCompte;
    }

    void handle(HttpExchange exchange, PartnerBackends backends) throws IOException {
        String method = exchange.getRequestMethod();
        // /evtechvad/api/rs/{network}/{resource...}
        String[] path = exchange.getRequestURI().getPath().split("/");
        String resource = path.length > 5 ? String.join("/", java.util.Arrays.copyOfRange(path, 5, path.length)) : "";
        String body = PartnerBackends.read(exchange);
        if ("POST".equals(method) && resource.equals("sessions")) {
            String authToken = query(exchange).get("authToken");
            if (authToken == null || !monCompte.isLive(authToken)) {
                backends.send(exchange, 401, errors(1001, "unknown account token"));
                return;
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, new Session());
            JsonObject answer = new JsonObject();
            answer.addProperty("token", token);
            backends.send(exchange, 200, answer);
            return;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Session session = auth == null ? null : sessions.get(auth.replaceFirst("^Bearer ", ""));
        if (session == null) {
            backends.send(exchange, 401, errors(1002, "no session"));
        } else if ("GET".equals(method) && resource.equals("offers")) {
            backends.send(exchange, 200, offers());
        } else if ("POST".equals(method) && resource.equals("baskets")) {
            String id = UUID.randomUUID().toString();
            session.baskets.put(id, new LinkedHashMap<>());
            JsonObject answer = new JsonObject();
            answer.addProperty("id", id);
            backends.send(exchange, 200, answer);
        } else if ("POST".equals(method) && path.length == 8 && path[5].equals("baskets") && path[7].equals("items")) {
            Map<String, Integer> basket = session.baskets.get(path[6]);
            JsonObject item = JsonParser.parseString(body).getAsJsonObject();
            String offerId = item.getAsJsonObject("offer").get("id").getAsString();
            JsonObject offer = offer(offerId);
            if (basket == null || offer == null) {
                backends.send(exchange, 404, errors(2001, "unknown basket or offer"));
                return;
            }
            int quantity = basket.getOrDefault(offerId, 0) + item.get("quantity").getAsInt();
            if (quantity > offer.get("maxQuantity").getAsInt()) {
                backends.send(exchange, 400, errors(2002, "maximum quantity reached"));
                return;
            }
            if (!"true".equals(query(exchange).get("simulate"))) basket.put(offerId, quantity);
            backends.send(exchange, 201, new JsonObject());
        } else if ("GET".equals(method) && path.length == 8 && path[5].equals("baskets") && path[7].equals("validation")) {
            Map<String, Integer> basket = session.baskets.get(path[6]);
            if (basket == null || basket.isEmpty()) {
                backends.send(exchange, 400, errors(2003, "empty basket"));
                return;
            }
            session.validated = path[6];
            backends.send(exchange, 200, new JsonObject());
        } else if ("POST".equals(method) && resource.equals("orders")) {
            if (session.validated == null) {
                JsonObject status = new JsonObject();
                status.addProperty("code", 2000);
                JsonArray statuses = new JsonArray();
                statuses.add(status);
                JsonObject answer = new JsonObject();
                answer.add("array", statuses);
                backends.send(exchange, 400, answer);
                return;
            }
            session.order = "EV" + nextOrder++;
            session.baskets.remove(session.validated);
            session.validated = null;
            JsonObject answer = new JsonObject();
            answer.addProperty("referenceOrder", session.order);
            backends.send(exchange, 200, answer);
        } else if ("GET".equals(method) && resource.equals("payment/sogenactif/paymentmeans")) {
            if (session.order == null) {
                backends.send(exchange, 404, errors(2004, "no order to pay"));
                return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("paymentMeans", "<form method=\"get\" action=\"" + backends.baseUrl() + "/payment/"
                    + session.order + "\"><input type=\"IMAGE\" name=\"CB\" alt=\"CB\"></form>");
            backends.send(exchange, 200, answer);
        } else {
            backends.send(exchange, 404, errors(404, "unknown resource " + resource));
        }
    }

    private static JsonArray offers() {
        try (Reader reader = new InputStreamReader(
                EvTechVadBackend.class.getResourceAsStream("evtechvad-offers.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        } catch (Exception e) {
            throw new IllegalStateException("evtechvad-offers.json can't be read", e);
        }
    }

    private static JsonObject offer(String id) {
        for (JsonElement element : offers()) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        return query == null ? new HashMap<>() : PartnerBackends.form(query);
    }

    private static JsonArray errors(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        return errors;
    }
}
