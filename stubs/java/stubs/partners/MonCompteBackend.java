package stubs.partners;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the MonCompte account service (part of PartnerBackends): OAuth tokens and the
 * profile over REST (/moncompte/oauth/token, /moncompte/userinfo, /moncompte/oauth/revoke) and the
 * account flows over SOAP (/moncompte/ws), chosen by the flow number and use case of the question's
 * header. Accounts live in memory.
 */
final class MonCompteBackend {

    /** An account of the service. */
    private static final class Account {
        final String technicalId = UUID.randomUUID().toString();
        String email;
        String password;
        String firstname = "";
        String lastname = "";
        String civility;
        boolean anonymous;
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> accessTokens = new HashMap<>();
    private final Map<String, Account> refreshTokens = new HashMap<>();

    void handle(HttpExchange exchange, PartnerBackends backends) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/moncompte/".length());
        String body = PartnerBackends.read(exchange);
        switch (path) {
            case "oauth/token":
                token(exchange, backends, PartnerBackends.form(body));
                break;
            case "userinfo":
                Account account = accessTokens.get(bearer(exchange));
                if (account == null) backends.send(exchange, 401, PartnerBackends.error("invalid token"));
                else backends.send(exchange, 200, userInfo(account));
                break;
            case "oauth/revoke":
                String token = PartnerBackends.form(body).get("token");
                accessTokens.remove(token);
                refreshTokens.remove(token);
                backends.send(exchange, 200, new JsonObject());
                break;
            case "ws":
                PartnerBackends.sendText(exchange, 200, soap(body), "text/xml");
                break;
            default:
                backends.send(exchange, 404, PartnerBackends.error("unknown resource " + path));
        }
    }

    /** Whether the access token is live (the booking back-end opens its sessions with it). */
    boolean isLive(String accessToken) {
        return accessTokens.containsKey(accessToken);
    }

    private void token(HttpExchange exchange, PartnerBackends backends, Map<String, String> form) throws IOException {
        Account account = null;
        if ("password".equals(form.get("grant_type"))) {
            Account known = accounts.get(form.get("username"));
            if (known != null && known.password.equals(form.get("password"))) account = known;
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            account = refreshTokens.remove(form.get("refresh_token"));
        }
        if (account == null) {
            backends.send(exchange, 400, PartnerBackends.error("invalid_grant"));
            return;
        }
        JsonObject answer = new JsonObject();
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, account);
        refreshTokens.put(refresh, account);
        answer.addProperty("access_token", access);
        answer.addProperty("refresh_token", refresh);
        answer.addProperty("token_type", "Bearer");
        backends.send(exchange, 200, answer);
    }

    private static JsonObject userInfo(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("firstname", account.firstname);
        user.addProperty("lastname", account.lastname);
        user.addProperty("email", account.email);
        user.addProperty("portal_technical_id", account.technicalId);
        user.addProperty("portal_person_technical_id", account.technicalId);
        user.addProperty("account_status", account.anonymous ? "ANONYME" : "ACTIF");
        user.addProperty("courtesy", account.civility);
        return user;
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring("Bearer ".length()) : "";
    }

    /** Answers one SOAP question; an answer's report code is "0" on success. */
    private String soap(String envelope) {
        Element question;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(envelope.getBytes(StandardCharsets.UTF_8)));
            question = (Element) document.getElementsByTagNameNS("*", "question").item(0);
        } catch (Exception e) {
            return answer("", "99", "Unreadable question", null);
        }
        String namespace = question.getNamespaceURI();
        String flow = text(question, "numeroFlux") + "/" + text(question, "casUsage");
        Element internetAccount = child(question, "compteInternet");
        switch (flow) {
            case "INTWSV0019/TECH": {
                Account account = new Account();
                account.anonymous = true;
                account.email = "anonymous-" + account.technicalId + "@accounts.invalid";
                account.password = text(child(question, "compteAnonyme"), "motDePasse");
                accounts.put(account.email, account);
                return answer(namespace, "0", "OK", account.email);
            }
            case "INTWSV0019/CU01": {
                String email = text(internetAccount, "email");
                if (accounts.containsKey(email)) return answer(namespace, "2", "Email already used", null);
                Account account = new Account();
                account.email = email;
                fill(account, internetAccount);
                accounts.put(email, account);
                return answer(namespace, "0", "OK", email);
            }
            case "INTWSV0019/CU02": {
                Element anonymous = child(question, "compteAnonyme");
                Account account = accounts.get(text(anonymous, "email"));
                if (account == null || !account.password.equals(text(anonymous, "motDePasse"))) {
                    return answer(namespace, "3", "Unknown anonymous account", null);
                }
                accounts.remove(account.email);
                account.email = text(internetAccount, "email");
                account.anonymous = false;
                fill(account, internetAccount);
                accounts.put(account.email, account);
                return answer(namespace, "0", "OK", account.email);
            }
            case "INTWSV0005/CU01": {
                Account account = accounts.get(text(internetAccount, "email"));
                return account == null ? answer(namespace, "4", "Unknown email", null) : answer(namespace, "0", "OK", account.email);
            }
            case "INTWSV0024/CU02": {
                Account account = byTechnicalId(text(internetAccount, "idCompteInternet"));
                if (account == null || !account.password.equals(text(internetAccount, "motDePasse"))) {
                    return answer(namespace, "5", "Wrong password", null);
                }
                account.password = text(internetAccount, "nouveauMotDePasse");
                return answer(namespace, "0", "OK", account.email);
            }
            case "INTWSV0021/CU01": {
                Element person = child(question, "personnePhysique");
                Account account = byTechnicalId(text(person, "idTechnique"));
                if (account == null) return answer(namespace, "6", "Unknown person", null);
                account.firstname = text(person, "prenom");
                account.lastname = text(person, "nom");
                account.civility = text(person, "civilite");
                return answer(namespace, "0", "OK", account.email);
            }
            default:
                return answer(namespace, "9", "Unknown flow " + flow, null);
        }
    }

    private static void fill(Account account, Element internetAccount) {
        account.password = text(internetAccount, "motDePasse");
        Element person = child(internetAccount, "personnePhysique");
        account.firstname = text(person, "prenom");
        account.lastname = text(person, "nom");
        account.civility = text(person, "civilite");
    }

    private Account byTechnicalId(String technicalId) {
        for (Account account : accounts.values()) {
            if (account.technicalId.equals(technicalId)) return account;
        }
        return null;
    }

    private static Element child(Element parent, String name) {
        if (parent == null) return null;
        NodeList nodes = parent.getElementsByTagNameNS("*", name);
        return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
    }

    private static String text(Element parent, String name) {
        Element element = child(parent, name);
        return element == null ? "" : element.getTextContent().trim();
    }

    private static String answer(String namespace, String code, String label, String email) {
        String account = email == null ? "" : "<compteInternet><email>" + email + "</email></compteInternet>";
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + "<reponse xmlns=\"" + namespace + "\"><entete/><compteRendu><codeRetour>" + code + "</codeRetour>"
                + "<libelleRetour>" + label + "</libelleRetour>" + account + "</compteRendu></reponse>"
                + "</soapenv:Body></soapenv:Envelope>";
    }
}
