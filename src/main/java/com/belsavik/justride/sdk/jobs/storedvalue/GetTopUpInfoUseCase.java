/*
 * Builds the stored-value top-up info for the logged-in account. It first checks the purchase
 * mode, the stored-value entitlement and the login status, then fetches the account's top-up
 * instruments through FOrcHttpJob and parses the UTF-8 JSON body. From the primary pot it derives
 * the balance and the minimum and maximum top-up, in that pot's currency. It stores an internal
 * record with a fresh request id in TopUpInfoCache and then returns the matching public TopUpInfo.
 * Failed checks, a failed login lookup, a failed request and a JSONException come back as a
 * JobResult holding a PurchaseError.
 */
package com.belsavik.justride.sdk.jobs.storedvalue;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.justride.sdk.internal.models.storedvalue.Pot;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpInstrumentsResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.justride.sdk.jobs.purchase.payment.PaymentOptionsFactory;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.common.Money;
import com.belsavik.justride.sdk.models.storedvalue.TopUpInfo;
import com.belsavik.justride.sdk.models.storedvalue.TopUpPaymentOptions;
import com.belsavik.justride.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.justride.sdk.state.TopUpInfoCache;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Retrieves up-to-date top-up info, based on the user account's current configured payment instruments.
 */
public class GetTopUpInfoUseCase {

    private final PurchaseModes purchaseModes;
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final JsonConverter jsonConverter;
    private final PaymentOptionsFactory paymentOptionsFactory;
    private final PlatformUUIDGenerator platformUUIDGenerator;
    private final TopUpInfoCache topUpInfoCache;
    private final FOrcHttpJob forcHttpJob;
    private final ApiEntitlements apiEntitlements;
    /**
     * Forms the middle segment of the request path, between the endpoint path and the account id.
     */
    private final String brandId;

    GetTopUpInfoUseCase(
            final PurchaseModes purchaseModes,
            final GetLoginStatusUseCase getLoginStatusUseCase,
            final JsonConverter jsonConverter,
            final PaymentOptionsFactory paymentOptionsFactory,
            final PlatformUUIDGenerator platformUUIDGenerator,
            final TopUpInfoCache topUpInfoCache,
            final FOrcHttpJob forcHttpJob,
            final ApiEntitlements apiEntitlements,
            final String brandId) {
        this.purchaseModes = purchaseModes;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.jsonConverter = jsonConverter;
        this.paymentOptionsFactory = paymentOptionsFactory;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.topUpInfoCache = topUpInfoCache;
        this.forcHttpJob = forcHttpJob;
        this.apiEntitlements = apiEntitlements;
        this.brandId = brandId;
    }

    /**
     * Retrieves {@link TopUpInfo}.
     * This method is blocking and should not be executed on the Main UI thread.
     *
     * @return {@link TopUpInfo} or an error, see {@link PurchaseError}
     */
    @Nonnull
    public JobResult<TopUpInfo> getTopUpInfo() {
        // The checks run in this order and each returns at once, so a missing mode or entitlement
        // never reaches the login lookup or the network.
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return notifyError(PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND);
        }
        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(PurchaseError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED);
        }
        // The endpoint supplies both the HTTP method and the base path used by the request below.
        final FOrcEndpoint endpoint = FOrcEndpoint.TOP_UP_INSTRUMENTS;

        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        // A failed login lookup is reported as CODE_UNEXPECTED_ERROR, with the lookup's own error
        // kept as the cause.
        if (loginStatusResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusResult.getFailure());
        }
        LoginStatus loginStatus = loginStatusResult.getSuccess();

        // A logged-out user gets a dedicated error code, and no request is made.
        if (!loginStatus.isLoggedIn()) {
            return notifyError(PurchaseError.CODE_TOP_UP_USER_NOT_LOGGED_IN);
        }
        // The account id becomes the last path segment, so the instruments fetched belong to this
        // user only.
        String accountId = loginStatus.getUserAccount().getAccountId();

        JobResult<HttpResponse> httpResult = forcHttpJob.makeRequest(
                endpoint.getHttpMethod(),
                getPath(endpoint, accountId));

        // Any failure of the request itself is wrapped as CODE_UNDERLYING_NETWORK_ERROR with the
        // original error attached.
        if (httpResult.hasFailed()) {
            return notifyHttpError(httpResult.getFailure());
        }

        final HttpResponse httpResponse = httpResult.getSuccess();
        // The body is always decoded as UTF-8, whatever charset the response declares.
        final String json = new String(httpResponse.getResponseBody(), StandardCharsets.UTF_8);

        final TopUpInstrumentsResponse topUpInstrumentsResponse;
        // Only JSONException is caught here; it becomes a JsonError reported as an unexpected
        // error.
        try {
            topUpInstrumentsResponse = jsonConverter.convert(json, TopUpInstrumentsResponse.class);
        } catch (JSONException e) {
            return notifyUnexpectedError(new JsonError(e.getMessage()));
        }

        final List<PaymentOption> paymentOptions = topUpInstrumentsResponse.getItems();
        // Only the primary pot is read, and its currency code is applied to the balance, the
        // minimum and the maximum alike.
        final Pot primaryPot = topUpInstrumentsResponse.getTopUpInfo().getPots().getPrimary();

        TopUpPaymentOptions topUpPaymentOptions = paymentOptionsFactory.createTopUpPaymentOptions(
                paymentOptions, primaryPot.getCurrencyCode());

        // For example, a pot with amount 500, minimum 100, maximum 10000 and currency code EUR
        // gives Money(500, EUR), Money(100, EUR) and Money(10000, EUR). A new UUID is generated on
        // every call, so each call yields a distinct request id.
        TopUpInfoInternal topUpInfoInternal = new TopUpInfoInternal(
                paymentOptions,
                new Money(primaryPot.getAmount(), primaryPot.getCurrencyCode()),
                new Money(primaryPot.getTopUpRestrictions().getMin(), primaryPot.getCurrencyCode()),
                new Money(primaryPot.getTopUpRestrictions().getMax(), primaryPot.getCurrencyCode()),
                platformUUIDGenerator.generateUUID(),
                topUpInstrumentsResponse.getTopUpInfo().getLedgerPosition()
        );

        // The cached record also keeps the raw payment options and the ledger position, which the
        // public TopUpInfo does not carry.
        topUpInfoCache.addTopUpInfoInternal(topUpInfoInternal);

        // The public result reuses the cached record's money values and request id, so that id
        // links this TopUpInfo to the cache entry.
        TopUpInfo topUpInfo = new TopUpInfo(
                topUpPaymentOptions,
                topUpInfoInternal.getCurrentBalance(),
                topUpInfoInternal.getMinimumTopUp(),
                topUpInfoInternal.getMaximumTopUp(),
                topUpInfoInternal.getTopUpRequestId()
        );

        return new JobResult<>(topUpInfo, null);
    }

    @Nonnull
    private String getPath(
            @Nonnull final FOrcEndpoint endpoint,
            @Nonnull final String accountId) {
        // For example, endpoint path "/p", brandId "b1" and accountId "a9" give "/p/b1/a9".
        return endpoint.getPath() + "/" + brandId + "/" + accountId;
    }

    @Nonnull
    private JobResult<TopUpInfo> notifyError(@Nonnull final Integer errorCode) {
        // Carries only the error code and a fixed message pointing to the error-handling docs,
        // with no underlying cause.
        PurchaseError error = new PurchaseError(
                errorCode,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/spaces/SDK/pages/57455398) for information about this error."
        );
        return new JobResult<>(null, error);
    }

    @Nonnull
    private JobResult<TopUpInfo> notifyHttpError(@Nonnull final com.belsavik.justride.sdk.error.Error error) {
        // Used only for failures returned by the FOrc request.
        PurchaseError error1 = new PurchaseError(
                PurchaseError.CODE_UNDERLYING_NETWORK_ERROR,
                "Underlying network error.",
                error
        );
        return new JobResult<>(null, error1);
    }

    @Nonnull
    private JobResult<TopUpInfo> notifyUnexpectedError(@Nonnull final com.belsavik.justride.sdk.error.Error exception) {
        // Shared by the login-lookup failure and the JSON parse failure; the passed error becomes
        // the cause.
        PurchaseError error1 = new PurchaseError(
                PurchaseError.CODE_UNEXPECTED_ERROR,
                "Unexpected error",
                exception
        );
        return new JobResult<>(null, error1);
    }
}
