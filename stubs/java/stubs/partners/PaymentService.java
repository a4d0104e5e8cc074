package stubs.partners;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * Stand-in for the payment (billing) service that a booking's payment page belongs to. It takes no
 * payment: every payment page answers unpaid, by sending the buyer on to the refused page. Only a
 * test may set it to paid, by code.
 */
public final class PaymentService {

    private static volatile boolean paid = false;

    private PaymentService() {
    }

    /** For tests only: the next payments are accepted (true) or refused (false). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/success") || path.endsWith("/error")) {
            PartnerBackends.sendText(exchange, 200,
                    "<html><body>" + (path.endsWith("/success") ? "Paid" : "Not paid") + "</body></html>", "text/html");
            return;
        }
        exchange.getResponseHeaders().set("Location", path + (paid ? "/success" : "/error"));
        PartnerBackends.sendText(exchange, 302, "", "text/html");
    }
}
