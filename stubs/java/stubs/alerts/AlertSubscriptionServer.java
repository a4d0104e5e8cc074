/*
 * Stand-in for the alert-subscription server that app.network.SubscriptionApi calls: POST subscribers,
 * GET/PATCH/DELETE subscribers/{id}, DELETE subscriptions/{id}. It keeps subscribers and their
 * subscriptions in memory and answers from the request: a created subscriber's href ends in its id,
 * each stored subscription gets an id and its pt objects their id as nav_ext_code, a PATCH adds the subscriptions it sends (one whose id is set
 * replaces the stored one with that id), unknown ids answer 404. Start: java -cp <classes:gson>
 * stubs.alerts.AlertSubscriptionServer [port]. The app reaches it through the system property
 * "alerts.base_url", which app.network.KronosApiFactory reads before its fixed example hostnames.
 */
package stubs.alerts;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AlertSubscriptionServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Subscriber id to its body: coverage and subscriptions. */
    private final Map<String, JsonObject> subscribers = new LinkedHashMap<>();
    private int nextId = 1;
    private HttpServer server;

    /** Starts on 127.0.0.1 (port 0 takes a free port) and returns the base URL, e.g. http://127.0.0.1:PORT/. */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        AlertSubscriptionServer stub = new AlertSubscriptionServer();
        System.out.println("Alert-subscription stand-in: " + stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        String method = exchange.getRequestMethod();
        synchronized (this) {
            if (path.length == 1 && path[0].equals("subscribers") && method.equals("POST")) {
                String id = String.valueOf(nextId++);
                JsonObject body = readBody(exchange);
                JsonObject subscriber = new JsonObject();
                subscriber.add("coverage", body.get("coverage"));
                subscriber.add("subscriptions", new JsonArray());
                addSubscriptions(subscriber, body);
                subscribers.put(id, subscriber);
                JsonObject answer = new JsonObject();
                answer.addProperty("href", baseUrl() + "subscribers/" + id);
                send(exchange, 200, answer);
            } else if (path.length == 2 && path[0].equals("subscribers")) {
                JsonObject subscriber = subscribers.get(path[1]);
                if (subscriber == null) {
                    send(exchange, 404, null);
                } else if (method.equals("GET")) {
                    JsonObject answer = new JsonObject();
                    answer.add("subscriptions", subscriber.get("subscriptions"));
                    send(exchange, 200, answer);
                } else if (method.equals("PATCH")) {
                    if (addSubscriptions(subscriber, readBody(exchange))) {
                        JsonObject answer = new JsonObject();
                        answer.addProperty("href", baseUrl() + "subscribers/" + path[1]);
                        send(exchange, 200, answer);
                    } else {
                        send(exchange, 404, null);
                    }
                } else if (method.equals("DELETE")) {
                    subscribers.remove(path[1]);
                    send(exchange, 200, null);
                } else {
                    send(exchange, 405, null);
                }
            } else if (path.length == 2 && path[0].equals("subscriptions") && method.equals("DELETE")) {
                send(exchange, removeSubscription(path[1]) ? 200 : 404, null);
            } else {
                send(exchange, 404, null);
            }
        }
    }

    /**
     * Adds the request's subscriptions to the subscriber; one carrying an id replaces the stored one
     * with that id. False, with nothing changed, when such an id isn't stored.
     */
    private boolean addSubscriptions(JsonObject subscriber, JsonObject body) {
        JsonArray stored = subscriber.getAsJsonArray("subscriptions");
        JsonArray sent = body.has("subscriptions") ? body.getAsJsonArray("subscriptions") : new JsonArray();
        for (JsonElement element : sent) {
            JsonObject subscription = element.getAsJsonObject();
            if (subscription.has("id") && !subscription.get("id").isJsonNull()
                    && indexOf(stored, subscription.get("id").getAsString()) < 0) {
                return false;
            }
        }
        for (JsonElement element : sent) {
            JsonObject subscription = element.getAsJsonObject().deepCopy();
            // Each pt object is kept under its transit-API id as nav_ext_code.
            if (subscription.has("pt_object_list")) {
                for (JsonElement ptObject : subscription.getAsJsonArray("pt_object_list")) {
                    JsonObject object = ptObject.getAsJsonObject();
                    if (!object.has("nav_ext_code") || object.get("nav_ext_code").isJsonNull()) {
                        object.add("nav_ext_code", object.get("id"));
                    }
                }
            }
            if (subscription.has("id") && !subscription.get("id").isJsonNull()) {
                stored.set(indexOf(stored, subscription.get("id").getAsString()), subscription);
            } else {
                subscription.addProperty("id", "subscription-" + nextId++);
                stored.add(subscription);
            }
        }
        return true;
    }

    private boolean removeSubscription(String id) {
        for (JsonObject subscriber : subscribers.values()) {
            JsonArray stored = subscriber.getAsJsonArray("subscriptions");
            int index = indexOf(stored, id);
            if (index >= 0) {
                stored.remove(index);
                return true;
            }
        }
        return false;
    }

    private static int indexOf(JsonArray subscriptions, String id) {
        for (int i = 0; i < subscriptions.size(); i++) {
            JsonElement storedId = subscriptions.get(i).getAsJsonObject().get("id");
            if (storedId != null && !storedId.isJsonNull() && storedId.getAsString().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(reader);
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
