// Stand-in for the wallet SDK's back-end (a sign-in and ticket server that can't be had): accounts
// with their token, the device each account is bound to and how many more device changes it may
// make, and the tickets of each account. The SDK reaches it as its Backend.
package stubs.wallet;

import com.belsavik.justride.sdk.AndroidJustRideSdk;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.models.account.DeviceSwitchInformation;
import com.belsavik.justride.sdk.models.account.LoginResponse;
import com.belsavik.justride.sdk.models.account.LoginResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletServer implements AndroidJustRideSdk.Backend {

    private static class Account {
        final String userId;
        String device;
        int remainingChanges;
        final List<Ticket> tickets = new ArrayList<>();

        Account(String userId, int remainingChanges) {
            this.userId = userId;
            this.remainingChanges = remainingChanges;
        }
    }

    private final Map<String, Account> byToken = new HashMap<>();

    /** Opens an account signed in by the token, that may move to another device that many times. */
    public synchronized void addAccount(String userId, String token, int deviceChanges) {
        byToken.put(token, new Account(userId, deviceChanges));
    }

    public synchronized void addTicket(String token, Ticket ticket) {
        byToken.get(token).tickets.add(ticket);
    }

    @Override
    public synchronized LoginResponse login(String userId, String token, String deviceId, boolean deviceChange) {
        Account account = byToken.get(token);
        if (account == null || (userId != null && !userId.equals(account.userId)))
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

    @Override
    public synchronized List<Ticket> tickets(String token) throws Exception {
        Account account = byToken.get(token);
        if (account == null) throw new Exception("unknown token");
        return new ArrayList<>(account.tickets);
    }
}
