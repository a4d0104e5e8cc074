/*
 * Keeps one SDK object per configuration identifier in a static registry, and serves its account
 * and wallet use cases. Each use case hands a piece of work to run, which executes it on the
 * object's single worker thread and posts either the value or an Error to the callback through the
 * main-thread Handler. Login stores the token through the get/save/update jobs in a file storage
 * named after the identifier. syncWallet fills the in-memory ticket map that getWalletContents and
 * getAvailableTickets later read, so those two see an empty wallet until a sync has succeeded on
 * the same object. Error in this file is the SDK's own error class, which the import puts in place
 * of java.lang.Error.
 */
package com.belsavik.justride.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.account.AccountError;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketState;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAuthenticationTokenJob;
import com.belsavik.justride.sdk.jobs.authentication.save.SaveAuthenticationTokenJob;
import com.belsavik.justride.sdk.jobs.authentication.save.UpdateAuthenticationTokenJob;
import com.belsavik.justride.sdk.jobs.ticket.filter.FilterAvailableTicketsFunction;
import com.belsavik.justride.sdk.jobs.ticket.filter.strategy.CompositeStrategyFactory;
import com.belsavik.justride.sdk.jobs.ticket.filter.strategy.Strategy;
import com.belsavik.justride.sdk.jobs.ticket.get.AvailableTicketsSortOrder;
import com.belsavik.justride.sdk.jobs.ticket.get.GetAllTicketsJob;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketsJob;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketsMetadataJob;
import com.belsavik.justride.sdk.models.account.LoginResponse;
import com.belsavik.justride.sdk.models.account.LoginResult;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.authentication.AuthenticationToken;
import com.belsavik.justride.sdk.models.wallet.TicketSummary;
import com.belsavik.justride.sdk.models.wallet.WalletContents;
import com.belsavik.justride.sdk.models.wallet.WalletStatus;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;
import com.belsavik.justride.sdk.ui.UiElements;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Entry point of the wallet SDK, one instance per configuration identifier: the account use cases
 * (login, status, logout) and the wallet use cases (synchronise, contents, usable tickets). Each use
 * case runs off the main thread and answers its callback on the main thread. The session (the
 * account's token) is kept in the SDK's encrypted storage; the tickets synchronised from the
 * back-end are kept in memory. The back-end of an identifier is given by init; started with its
 * identifier alone, the SDK reaches its back-end over HTTP at the address of the setting
 * {@link #BACKEND_URL_PROPERTY}.
 */
public class AndroidJustRideSdk {

    /** The SDK's back-end: signs accounts in and holds their tickets. */
    public interface Backend {
        /** Signs in with the user id (null for an external token) and the token, from this device. */
        LoginResponse login(String userId, String token, String deviceId, boolean deviceChange) throws Exception;

        /** The tickets of the account that the token signs in. */
        List<Ticket> tickets(String token) throws Exception;
    }

    /** The system property that holds the back-end's address (here, the wallet stand-in's). */
    public static final String BACKEND_URL_PROPERTY = "justride.base_url";

    /** The JSON of the back-end's answers: dates to the millisecond. */
    public static final Gson WIRE = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();

    /**
     * Both init methods and getInstance go through static synchronized methods, so this map is
     * only touched while holding the class lock. A second init with the same identifier replaces
     * the earlier entry.
     */
    private static final Map<String, AndroidJustRideSdk> instances = new HashMap<>();

    private final Context context;
    private final String identifier;
    private final Backend backend;
    private final PlatformEncryptedFileStorage storage;
    private final GetAuthenticationTokenJob getAuthenticationTokenJob;
    private final UpdateAuthenticationTokenJob.Factory updateAuthenticationTokenJob;
    /**
     * Ticket id to ticket, held only in memory. syncWallet and accountLogout change it inside
     * synchronized (wallet) blocks, and allTickets hands the map itself to the reading jobs.
     */
    private final Map<String, Ticket> wallet = new HashMap<>();
    /**
     * One thread per SDK object, so the use cases of one object run one after another in the order
     * they were called.
     */
    private final Executor worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AccountUseCases accountUseCases = new AccountUseCases();
    private final WalletUseCases walletUseCases = new WalletUseCases();
    /**
     * The UI lookups get their own in-memory storage, separate from the file storage that holds
     * the token.
     */
    private final UiElements uiElements = new UiElements(new ServiceLocator(new PlatformEncryptedMemoryStorage()));

    private AndroidJustRideSdk(Context context, String identifier, Backend backend) {
        // Only the application context is kept, since this object lives on in the static registry
        // beyond any single screen.
        this.context = context.getApplicationContext();
        this.identifier = identifier;
        this.backend = backend;
        // The storage name carries the identifier, e.g. identifier "abc" gives "justride_abc", so
        // each identifier keeps its own token.
        this.storage = new PlatformEncryptedFileStorage(this.context, "justride_" + identifier);
        JsonConverter jsonConverter = new JsonConverter();
        this.getAuthenticationTokenJob = new GetAuthenticationTokenJob(storage, jsonConverter);
        // The update job is built from the get job and a save job over the same storage and
        // converter. Reads and writes of the token therefore go to the same place.
        this.updateAuthenticationTokenJob = new UpdateAuthenticationTokenJob.Factory(getAuthenticationTokenJob,
                new SaveAuthenticationTokenJob(storage, jsonConverter));
    }

    /** Sets up the SDK of an identifier with its back-end. */
    public static synchronized AndroidJustRideSdk init(Context context, String identifier, Backend backend) {
        // Always builds a new object. Callers still holding an earlier object for this identifier
        // keep its worker, its token storage and its in-memory wallet.
        AndroidJustRideSdk sdk = new AndroidJustRideSdk(context, identifier, backend);
        instances.put(identifier, sdk);
        return sdk;
    }

    /** Starts the SDK of an identifier, with the back-end at the address the setting gives. */
    public static AndroidJustRideSdk init(Context context, String identifier) {
        // The property is read on each call. When it is unset, the back-end gets a null address
        // and every request fails, which run reports as a CODE_NETWORK error.
        return init(context, identifier, new HttpBackend(System.getProperty(BACKEND_URL_PROPERTY)));
    }

    /**
     * The back-end over HTTP: POST login (user_id, token, device_id, device_change) answers a
     * LoginResponse, POST tickets (token) the account's tickets. No address set: every call fails.
     */
    private static class HttpBackend implements Backend {
        /**
         * May be null; post checks it before every request.
         */
        private final String baseUrl;

        HttpBackend(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        @Override
        public LoginResponse login(String userId, String token, String deviceId, boolean deviceChange) throws Exception {
            JsonObject request = new JsonObject();
            // For an external-token login, userId arrives here as null.
            request.addProperty("user_id", userId);
            request.addProperty("token", token);
            request.addProperty("device_id", deviceId);
            request.addProperty("device_change", deviceChange);
            return post("login", request, LoginResponse.class);
        }

        @Override
        public List<Ticket> tickets(String token) throws Exception {
            JsonObject request = new JsonObject();
            request.addProperty("token", token);
            return post("tickets", request, new TypeToken<List<Ticket>>() { }.getType());
        }

        private <T> T post(String path, JsonObject request, java.lang.reflect.Type type) throws IOException {
            // Turns a missing address into an IOException, so run reports it like any other
            // network failure.
            if (baseUrl == null) throw new IOException("no wallet back-end address set (" + BACKEND_URL_PROPERTY + ")");
            // The path is resolved against the base address by the usual URL rules. A base path
            // ending in "/api/" gives "/api/login", while one ending in "/api" gives "/login".
            HttpURLConnection c = (HttpURLConnection) new URL(new URL(baseUrl), path).openConnection();
            try {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                // The body is written and its stream closed before getResponseCode, which sends
                // the request and waits for the answer.
                try (OutputStream out = c.getOutputStream()) {
                    out.write(request.toString().getBytes(StandardCharsets.UTF_8));
                }
                // Only 200 counts as success; any other status, 2xx or not, becomes an IOException
                // naming the status and the path.
                if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode() + " from " + path);
                try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                    // WIRE expects dates in the millisecond format that WIRE declares, so the
                    // back-end must send ticket dates in that shape.
                    return WIRE.fromJson(in, type);
                }
            } finally {
                // Runs on success and on every failure above, releasing the connection.
                c.disconnect();
            }
        }
    }

    public static synchronized AndroidJustRideSdk getInstance(String identifier) {
        AndroidJustRideSdk sdk = instances.get(identifier);
        // Unlike the use cases, this failure is thrown straight to the caller rather than passed
        // to a callback.
        if (sdk == null) throw new IllegalStateException("the wallet SDK of " + identifier + " is not initialised");
        return sdk;
    }

    /** The configuration identifier this SDK was started for, under which getInstance finds it. */
    public String getIdentifier() {
        return identifier;
    }

    /** What the SDK's screens look up: their presenters and shared UI objects. */
    public UiElements getUiElements() {
        return uiElements;
    }

    public AccountUseCases getAccountUseCases() {
        return accountUseCases;
    }

    public WalletUseCases getWalletUseCases() {
        return walletUseCases;
    }

    private interface Work<T> {
        T run() throws Exception;
    }

    /** Runs the work off the main thread; a failure becomes an error of the domain. */
    private <T> void run(String domain, UseCaseCallback<T> callback, Work<T> work) {
        // The work runs on the worker thread. Exactly one of the three branches posts to the
        // callback, and the callback always runs on the main thread.
        worker.execute(() -> {
            try {
                T result = work.run();
                main.post(() -> callback.onResponse(result));
            } catch (ErrorException e) {
                // An error the work built itself passes through unchanged, keeping its own domain
                // and code, e.g. a missing token during a sync arrives as domain "wallet.sync"
                // with code 106.
                main.post(() -> callback.onError(e.error));
            } catch (Exception e) {
                // Any other exception becomes a code 900 error in the use case's domain, including
                // HTTP, parsing and runtime failures. For example, status 500 on tickets gives
                // "(wallet.sync 900) Underlying network error: HTTP 500 from tickets".
                Error error = new AccountError(domain, AccountError.CODE_NETWORK, "Underlying network error: " + e.getMessage());
                main.post(() -> callback.onError(error));
            }
        });
    }

    /**
     * A checked carrier that lets work lambdas throw an SDK Error out to run.
     */
    private static class ErrorException extends Exception {
        final Error error;

        ErrorException(Error error) {
            this.error = error;
        }
    }

    /** The stored token; null when no account is logged in. */
    private AuthenticationToken storedToken() throws ErrorException {
        JobResult<AuthenticationToken> result = getAuthenticationTokenJob.execute();
        // A failed read surfaces as the job's own error. A successful read may still give null,
        // which means nobody is logged in.
        if (result.hasFailed()) throw new ErrorException(result.getFailure());
        return result.getSuccess();
    }

    private String token(String domain) throws ErrorException {
        AuthenticationToken token = storedToken();
        // The caller's domain becomes the error's domain, so "not logged in" reports which use
        // case needed the token.
        if (token == null) throw new ErrorException(new AccountError(domain, AccountError.CODE_NOT_LOGGED_IN, "no account is logged in"));
        return token.getToken();
    }

    public class AccountUseCases {

        public void getLoginStatus(UseCaseCallback<LoginStatus> callback) {
            // Reports logged in exactly when a token is stored. If the token cannot be read, the
            // caller gets onError instead of a false status.
            run("account.status", callback, () -> new LoginStatus(storedToken() != null));
        }

        public void accountLogin(String userId, String token, boolean deviceChange, UseCaseCallback<LoginResponse> callback) {
            run("account.login", callback, () -> login(userId, token, deviceChange));
        }

        public void loginWithExternalToken(String token, boolean deviceChange, UseCaseCallback<LoginResponse> callback) {
            run("account.login", callback, () -> login(null, token, deviceChange));
        }

        private LoginResponse login(String userId, String token, boolean deviceChange) throws Exception {
            // The device's ANDROID_ID is what the back-end receives as the device id.
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            LoginResponse response = backend.login(userId, token, deviceId, deviceChange);
            // The token is saved only for a SUCCESS result, and it is the token the caller passed
            // in. Every other result still reaches onResponse, not onError, so callers must check
            // getLoginResult.
            if (response.getLoginResult() == LoginResult.SUCCESS) {
                JobResult<Void> saved = updateAuthenticationTokenJob.create(new AuthenticationToken(token)).execute();
                // If the token cannot be saved, the whole login fails, even though the back-end
                // accepted it.
                if (saved.hasFailed()) throw new ErrorException(saved.getFailure());
            }
            return response;
        }

        public void accountLogout(UseCaseCallback<Void> callback) {
            run("account.logout", callback, () -> {
                // Called only for its check: logging out with no stored token fails with
                // CODE_NOT_LOGGED_IN. The token's value is discarded.
                token("account.logout");
                storage.deleteFile(Folder.getAuthenticationFolderName(), GetAuthenticationTokenJob.AUTHENTICATION_TOKEN_FILE_NAME);
                // The wallet is cleared after the token file is deleted, so the next status is
                // false and the next contents are empty.
                synchronized (wallet) {
                    wallet.clear();
                }
                return null;
            });
        }
    }

    public class WalletUseCases {

        /** Replaces the device's tickets by the account's tickets on the back-end. */
        public void syncWallet(UseCaseCallback<WalletStatus> callback) {
            run("wallet.sync", callback, () -> {
                // The back-end is called before the lock is taken. If the call fails, the error
                // skips the clearing, so the previous wallet stays as it was.
                List<Ticket> tickets = backend.tickets(token("wallet.sync"));
                synchronized (wallet) {
                    wallet.clear();
                    // Tickets with the same id overwrite each other, the later one winning. For
                    // example, two tickets with id "t1" give a count of 2 in the status but leave
                    // one entry in the wallet.
                    for (Ticket t : tickets) wallet.put(t.getId(), t);
                }
                return new WalletStatus(tickets.size(), new Date());
            });
        }

        public void getWalletContents(UseCaseCallback<WalletContents> callback) {
            run("wallet.contents", callback, () -> {
                List<Ticket> tickets = allTickets();
                // Groups tickets by state into four lists in the order passed: in use, live,
                // before their validity period, and finished (UNKNOWN included). A ticket whose
                // state is in none of these sets appears in no list.
                return new WalletContents(
                        summaries(tickets, EnumSet.of(TicketState.ACTIVE, TicketState.PENDING_ACTIVE)),
                        summaries(tickets, EnumSet.of(TicketState.LIVE, TicketState.LIVE_UNUSABLE)),
                        summaries(tickets, EnumSet.of(TicketState.BEFORE_VP)),
                        summaries(tickets, EnumSet.of(TicketState.EXPIRED, TicketState.USED, TicketState.CANCELLED,
                                TicketState.REFUNDED, TicketState.UNKNOWN)));
            });
        }

        /** The tickets in use, then the usable ones in the given order. */
        public void getAvailableTickets(AvailableTicketsSortOrder order, UseCaseCallback<List<TicketSummary>> callback) {
            run("wallet.tickets", callback, () -> {
                // Both comparators compare b against a, so they sort in descending order: newest
                // purchase first, or dearest first, e.g. amounts 300 and 500 put 500 first.
                Strategy recentFirst = (a, b) -> b.getPurchasedDate().compareTo(a.getPurchasedDate());
                Strategy dearestFirst = (a, b) -> Long.compare(b.getPrice().getAmount(), a.getPrice().getAmount());
                // recentFirst is given both to the composite factory and as a separate argument.
                // HIGHEST_PRICE picks dearestFirst; any other order, null included, picks
                // recentFirst.
                FilterAvailableTicketsFunction filter = new FilterAvailableTicketsFunction.Factory(
                        new CompositeStrategyFactory(recentFirst), recentFirst)
                        .create(order == AvailableTicketsSortOrder.HIGHEST_PRICE ? dearestFirst : recentFirst);
                List<TicketSummary> out = new ArrayList<>();
                for (Ticket t : filter.apply(allTickets())) out.add(new TicketSummary(t));
                return out;
            });
        }

        private List<Ticket> allTickets() throws ErrorException {
            // Fresh jobs are built on every call, reading the current in-memory wallet. A failed
            // job becomes its own error on the callback.
            JobResult<List<Ticket>> result = new GetAllTicketsJob(new GetTicketsMetadataJob(wallet), new GetTicketsJob(wallet)).execute();
            if (result.hasFailed()) throw new ErrorException(result.getFailure());
            return result.getSuccess();
        }

        private List<TicketSummary> summaries(List<Ticket> tickets, EnumSet<TicketState> states) {
            List<TicketSummary> out = new ArrayList<>();
            // Keeps the order of the given list and makes one summary per matching ticket.
            for (Ticket t : tickets) if (states.contains(t.getState())) out.add(new TicketSummary(t));
            return out;
        }
    }
}
