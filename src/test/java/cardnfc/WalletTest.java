/*
 * Calls the wallet SDK directly against a WalletServer, with no Partners layer in between. Each
 * test seeds the server with accounts and tickets, initialises an SDK instance on it, logs in and
 * then reads. await turns each callback use case into a blocking call by polling the main looper.
 * The first test checks the order of the usable tickets; the second checks that an account bound
 * to another device is refused and its wallet cannot sync.
 */
package cardnfc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belsavik.justride.sdk.AndroidJustRideSdk;
import com.belsavik.justride.sdk.UseCaseCallback;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketState;
import com.belsavik.justride.sdk.jobs.ticket.get.AvailableTicketsSortOrder;
import com.belsavik.justride.sdk.models.account.LoginResponse;
import com.belsavik.justride.sdk.models.account.LoginResult;
import com.belsavik.justride.sdk.models.ticket.Price;
import com.belsavik.justride.sdk.models.wallet.TicketSummary;

import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.wallet.WalletServer;

/** The wallet SDK's rules: the order of the usable tickets, and the device an account is bound to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@SuppressWarnings("unchecked")
public class WalletTest {

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object await(Consumer<UseCaseCallback> call) throws Exception {
        // A one-element array, since the anonymous callback can only capture effectively final
        // locals.
        Object[] out = new Object[1];
        call.accept(new UseCaseCallback() {
            public void onResponse(Object result) { out[0] = result; }
            public void onError(Error error) { out[0] = error; }
        });
        for (int i = 0; i < 300 && out[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out[0];
    }

    /**
     * Each ticket has type TICKET, is labelled Single plus its id, and is priced in EUR cents.
     */
    private static Ticket ticket(String id, TicketState state, long purchased, long cents) {
        return new Ticket(id, "TICKET", "Single " + id, new Date(purchased), state, null, null, new Price(cents, "EUR"));
    }

    @Test
    public void listsTicketsInUseFirstThenUsableOnesInTheAskedOrder() throws Exception {
        WalletServer server = new WalletServer();
        server.addAccount("rider", "tok", 0);
        server.addTicket("rider", ticket("old", TicketState.LIVE, 1000, 900));
        server.addTicket("rider", ticket("new", TicketState.LIVE, 2000, 150));
        server.addTicket("rider", ticket("inUse", TicketState.ACTIVE, 500, 150));
        // EXPIRED, so it must not appear among the available tickets; hence three results.
        server.addTicket("rider", ticket("gone", TicketState.EXPIRED, 100, 150));
        AndroidJustRideSdk sdk = AndroidJustRideSdk.init(RuntimeEnvironment.getApplication(), "knl", server);

        LoginResponse login = (LoginResponse) await(c -> sdk.getAccountUseCases().accountLogin("rider", "tok", false, c));
        assertEquals(LoginResult.SUCCESS, login.getLoginResult());
        // getInstance asks for the same name knl that init used; the wallet is synced once, after
        // login and before both reads.
        await(c -> AndroidJustRideSdk.getInstance("knl").getWalletUseCases().syncWallet(c));

        @SuppressWarnings("unchecked")
        List<TicketSummary> recent = (List<TicketSummary>) await(c -> sdk.getWalletUseCases()
                .getAvailableTickets(AvailableTicketsSortOrder.RECENTLY_PURCHASED, c));
        // The ACTIVE ticket comes first, then the LIVE ones newest first: inUse, then new (bought
        // at 2000), then old (1000).
        assertEquals("inUse new old", recent.get(0).getTicketId() + " " + recent.get(1).getTicketId() + " " + recent.get(2).getTicketId());
        assertEquals(3, recent.size());
        @SuppressWarnings("unchecked")
        List<TicketSummary> dearest = (List<TicketSummary>) await(c -> sdk.getWalletUseCases()
                .getAvailableTickets(AvailableTicketsSortOrder.HIGHEST_PRICE, c));
        // Only index 1 is checked: old, at 900, is the dearest LIVE ticket, while index 0 stays
        // with the ticket in use.
        assertEquals("old", dearest.get(1).getTicketId());
    }

    @Test
    public void refusesAnAccountBoundToAnotherDevice() throws Exception {
        WalletServer server = new WalletServer();
        server.addAccount("rider", "tok", 0);
        // A login from other-phone binds the account to that device before this SDK instance logs
        // in.
        server.login("rider", "tok", "other-phone", false);
        // Initialised under tao, a different name from the first test's knl.
        AndroidJustRideSdk sdk = AndroidJustRideSdk.init(RuntimeEnvironment.getApplication(), "tao", server);

        LoginResponse login = (LoginResponse) await(c -> sdk.getAccountUseCases().accountLogin("rider", "tok", true, c));

        assertEquals(LoginResult.FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE, login.getLoginResult());
        // The failed login reports 0 remaining device changes.
        assertEquals(0, login.getDeviceSwitchInformation().getRemainingChanges());
        // After the failed login, syncing answers with an Error of code 106 instead of a result.
        assertEquals(106, ((Error) await(c -> sdk.getWalletUseCases().syncWallet(c))).getCode());
    }
}
