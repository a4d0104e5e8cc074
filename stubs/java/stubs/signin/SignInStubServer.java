/*
 * Plain stand-in for the OpenID sign-in service (a sign-in service is not rebuilt). On the loopback
 * address it serves, per realm, the discovery document, the token endpoint (password and refresh
 * grants, tokens as unsigned JWTs with their expiry), user info and the deletion of a user. The
 * app reaches it through the system property keycloak.base_url (keycloak.SecretConfig).
 * Start: java -cp <classes> stubs.signin.SignInStubServer [port]
 */
package stubs.signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SignInStubServer {
    private static final Pattern REALM_PATH = Pattern.compile("/auth/realms/([^/]+)/(.+)");
    private static final Pattern USER_PATH = Pattern.compile("/auth/admin/realms/([^/]+)/users/([^/]+)");

    /** Access and refresh token lifetimes, in seconds. */
    public long accessSeconds = 300;
    public long refreshSeconds = 1800;

    /** Users by id: {given_name, family_name, email, password}. */
    public final Map<String, String[]> users = new ConcurrentHashMap<>();
    /** Refresh tokens still valid, with their user id. */
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private HttpServer server;

    public SignInStubServer() {
        users.put("u-1", new String[] {"Ada", "Martin", "ada.martin@example.org", "secret"});
    }

    /** Starts on 127.0.0.1 (port 0 takes a free port) and returns the base URL. */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Token answer for a user: access, refresh and id tokens, as the token endpoint gives it. */
    public String tokens(String realm, String userId) {
        long now = System.currentTimeMillis() / 1000;
        String[] u = users.get(userId);
        String iss = "http://127.0.0.1:" + server.getAddress().getPort() + "/auth/realms/" + realm;
        String claims = "\"iss\":\"" + iss + "\",\"sub\":\"" + userId + "\",\"iat\":" + now
                + ",\"given_name\":\"" + u[0] + "\",\"family_name\":\"" + u[1] + "\",\"email\":\"" + u[2] + "\"";
        // Every token here is an unsigned JWT with alg none and an empty signature part, whereas
        // the real sign-in service signs its tokens with keys it publishes at jwks_uri.
        String refresh = jwt("{\"typ\":\"Refresh\"," + claims + ",\"exp\":" + (now + refreshSeconds) + ",\"jti\":\"" + UUID.randomUUID() + "\"}");
        refreshTokens.put(refresh, userId);
        return "{\"access_token\":\"" + jwt("{\"typ\":\"Bearer\"," + claims + ",\"exp\":" + (now + accessSeconds) + "}")
                + "\",\"expires_in\":" + accessSeconds + ",\"refresh_token\":\"" + refresh + "\",\"id_token\":\""
                + jwt("{\"typ\":\"ID\"," + claims + ",\"exp\":" + (now + accessSeconds) + ",\"aud\":\"app\"}")
                + "\",\"token_type\":\"Bearer\",\"scope\":\"openid\"}";
    }

    private static String jwt(String payload) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /** The user id of a valid bearer access token, or null. */
    private String bearerUser(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        try {
            String payload = new String(Base64.getUrlDecoder().decode(auth.substring(7).split("\\.")[1]), StandardCharsets.UTF_8);
            Matcher sub = Pattern.compile("\"sub\":\"([^\"]+)\"").matcher(payload);
            Matcher exp = Pattern.compile("\"exp\":(\\d+)").matcher(payload);
            if (!sub.find() || !exp.find() || Long.parseLong(exp.group(1)) < System.currentTimeMillis() / 1000) return null;
            return users.containsKey(sub.group(1)) ? sub.group(1) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher user = USER_PATH.matcher(path);
        Matcher realm = REALM_PATH.matcher(path);
        // Deleting a user accepts any unexpired bearer token of a known user, whatever its realm
        // or whose it is, while the real admin API requires a token with user-management rights.
        if (user.matches() && ex.getRequestMethod().equals("DELETE")) {
            String caller = bearerUser(ex);
            if (caller == null) { send(ex, 401, "{\"error\":\"unauthorized\"}"); return; }
            if (users.remove(user.group(2)) == null) { send(ex, 404, "{\"error\":\"User not found\"}"); return; }
            refreshTokens.values().removeIf(user.group(2)::equals);
            send(ex, 200, "{}");
        } else if (realm.matches() && realm.group(2).equals(".well-known/openid-configuration")) {
            String iss = "http://127.0.0.1:" + server.getAddress().getPort() + "/auth/realms/" + realm.group(1);
            // The discovery document lists authorization, logout and certs endpoints, but this
            // stub serves none of them: those paths fall to the 404 branch, so browser sign-in,
            // logout and key retrieval do not work against it.
            String oidc = iss + "/protocol/openid-connect/";
            send(ex, 200, "{\"issuer\":\"" + iss + "\",\"authorization_endpoint\":\"" + oidc + "auth\",\"token_endpoint\":\"" + oidc
                    + "token\",\"userinfo_endpoint\":\"" + oidc + "userinfo\",\"end_session_endpoint\":\"" + oidc + "logout\",\"jwks_uri\":\""
                    + oidc + "certs\",\"response_types_supported\":[\"code\"],\"subject_types_supported\":[\"public\"],"
                    + "\"id_token_signing_alg_values_supported\":[\"none\"]}");
        } else if (realm.matches() && realm.group(2).equals("protocol/openid-connect/token")) {
            Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String userId = null;
            // The client_id and client_secret form fields are never read, so no client is
            // authenticated, unlike the real token endpoint; only the refresh_token and password
            // grants are served.
            if ("refresh_token".equals(form.get("grant_type"))) {
                String token = form.get("refresh_token");
                userId = token == null ? null : refreshTokens.remove(token);
                if (userId != null && !token.isEmpty()) {
                    String payload = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
                    Matcher exp = Pattern.compile("\"exp\":(\\d+)").matcher(payload);
                    if (!exp.find() || Long.parseLong(exp.group(1)) < System.currentTimeMillis() / 1000) userId = null;
                }
            } else if ("password".equals(form.get("grant_type"))) {
                for (Map.Entry<String, String[]> e : users.entrySet()) {
                    if (e.getValue()[2].equals(form.get("username")) && e.getValue()[3].equals(form.get("password"))) userId = e.getKey();
                }
            }
            if (userId == null || !users.containsKey(userId)) { send(ex, 400, "{\"error\":\"invalid_grant\"}"); return; }
            send(ex, 200, tokens(realm.group(1), userId));
        } else if (realm.matches() && realm.group(2).equals("protocol/openid-connect/userinfo")) {
            String caller = bearerUser(ex);
            if (caller == null) { send(ex, 401, "{\"error\":\"invalid_token\"}"); return; }
            String[] u = users.get(caller);
            send(ex, 200, "{\"sub\":\"" + caller + "\",\"given_name\":\"" + u[0] + "\",\"family_name\":\"" + u[1] + "\",\"email\":\"" + u[2] + "\"}");
        } else {
            send(ex, 404, "{\"error\":\"not found\"}");
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> out = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new SignInStubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
    }
}
