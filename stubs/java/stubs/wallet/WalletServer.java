// Stand-in for the wallet SDK's back-end (a sign-in and ticket server that can't be had): accounts
// by user id, the device each account is bound to and how many more device changes it may make,
// and the tickets of each account. An account signs in with its own token, or with a token of the
// partner's identity server, which this server checks there (its user-info address is a setting)
// and which opens the user's account on first sign-in. The SDK reaches it as its Backend, in
// process or over HTTP once started on a port (POST login and tickets, the SDK's wire format): the
// SDK's setting justride.base_url then points at start()'s address.
package stubs.wallet;

import com.belsavik.justride.sdk.AndroidJustRideSdk;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.models.account.DeviceSwitchInformation;
import com.belsavik.justride.sdk.models.account.LoginResponse;
import com.belsavik.justride.sdk.models.account.LoginResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletServer implements AndroidJustRideSdk.Backend {

    private static class Account {
        String device;
        int remainingChanges;
        final List<Ticket> tickets = new ArrayList<>();

        Account(int remainingChanges) {
            this.remainingChanges = remainingChanges;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> ownTokens = new HashMap<>();
    private final String identityInfoUrl;
    private HttpServer http;

    /** A server whose accounts sign in with their own tokens only. */
    public WalletServer() {
        this(null);
    }

    /** A server that also takes the tokens of the identity server answering at that user-info address. */
    public WalletServer(String identityInfoUrl) {
        this.identityInfoUrl = identityInfoUrl;
    }

    /** Serves the back-end over HTTP on the port (0: a free one); gives its address. */
    public synchronized String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/login", exchange -> serve(exchange, in -> AndroidJustRideSdk.WIRE.toJson(login(
                str(in, "user_id"), str(in, "token"), str(in, "device_id"), in.get("device_change").getAsBoolean()))));
        http.createContext("/tickets", exchange -> serve(exchange, in -> AndroidJustRideSdk.WIRE.toJson(tickets(str(in, "token")))));
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
    }

    private interface Handler {
        String answer(JsonObject request) throws Exception;
    }

    /** Answers the JSON request; a refused call (an unknown token) is a 401. */
    private static void serve(HttpExchange exchange, Handler handler) throws IOException {
        int status = 200;
        String body;
        try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = handler.answer(JsonParser.parseReader(in).getAsJsonObject());
        } catch (Exception e) {
            status = 401;
            body = "{\"error\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** Opens an account signed in by the token, that may move to another device that many times. */
    public synchronized void addAccount(String userId, String token, int deviceChanges) {
        accounts.put(userId, new Account(deviceChanges));
        ownTokens.put(token, userId);
    }

    public synchronized void addTicket(String userId, Ticket ticket) {
        accounts.computeIfAbsent(userId, id -> new Account(1)).tickets.add(ticket);
    }

    /** The user the token signs in, or null. */
    private String userOf(String token) throws Exception {
        String own = ownTokens.get(token);
        if (own != null || identityInfoUrl == null) return own;
        HttpURLConnection c = (HttpURLConnection) new URL(identityInfoUrl).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        JsonObject request = new JsonObject();
        request.addProperty("access_token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) return null;
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            String id = JsonParser.parseReader(in).getAsJsonObject().get("id").getAsString();
            synchronized (this) {
                accounts.computeIfAbsent(id, k -> new Account(1));
            }
            return id;
        }
    }

    @Override
    public LoginResponse login(String userId, String token, String deviceId, boolean deviceChange) throws Exception {
        String id = userOf(token);
        synchronized (this) {
            Account account = id == null ? null : accounts.get(id);
            if (account == null || (userId != null && !userId.equals(id)))
                return new LoginResponse(LoginResult.FAILED_INVALID_CREDENTIALS, null);
            if (account.device != null && !account.device.equals(deviceId)) {
                if (!deviceChange || account.remainingChanges == 0)
                    return new LoginResponse(LoginResult.FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE,
                            new DeviceSwitchInformation(account.remainingChanges));
                account.remainingChanges--;
            }
            account.device = deviceId;
            return new LoginResponse(LoginResult.SUCCESS, null);
        }
    }

    @Override
    public List<Ticket> tickets(String token) throws Exception {
        String id = userOf(token);
        synchronized (this) {
            if (id == null || !accounts.containsKey(id)) throw new Exception("unknown token");
            return new ArrayList<>(accounts.get(id).tickets);
        }
    }
}
