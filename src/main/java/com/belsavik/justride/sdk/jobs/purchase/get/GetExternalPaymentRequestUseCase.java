/*
 * Assembles an ExternalPaymentRequest for one finalised order, stopping with a JobResult error at
 * the first step that fails. execute first requires the external MPG purchase mode. It then
 * gathers the external FOrc headers, an MPG token, the finalised order, the login status and the
 * wallet id, and feeds them to ExternalPaymentRequestBuilder. Every failure comes back as a
 * PurchaseError through one of the notifyError overloads. The nested Factory holds the shared
 * collaborators and binds the order id and optional rider email into each new use case.
 */
package com.belsavik.justride.sdk.jobs.purchase.get;

import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.helpers.StringUtils;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;
import com.belsavik.justride.sdk.jobs.purchase.payment.PurchaseUtils;
import com.belsavik.justride.sdk.jobs.token.GetTokenJob;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.purchase.ExternalPaymentRequest;
import com.belsavik.justride.sdk.models.purchase.FinalisedOrder;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Each instance serves a single finalised order id and rider email; another order needs a new
 * instance from Factory.create.
 */
public class GetExternalPaymentRequestUseCase implements UseCase<ExternalPaymentRequest> {

    @Nonnull
    private final GetFinalisedOrderByIdUseCase.Factory getFinalisedOrderByIdUseCaseFactory;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final GetTokenJob getTokenJob;
    @Nonnull
    private final String brandId;
    @Nonnull
    private final GetWalletIdUseCase getWalletIdUseCase;
    @Nonnull
    private final PurchaseModes purchaseModes;
    @Nonnull
    private final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob;
    @Nonnull
    private final String finalisedOrderId;
    /**
     * Only needed when the user is not logged in; for logged-in users execute ignores it and gives
     * the builder null instead.
     */
    @Nullable
    private final String riderEmailAddress;

    GetExternalPaymentRequestUseCase(
            @Nonnull final GetFinalisedOrderByIdUseCase.Factory getFinalisedOrderByIdUseCaseFactory,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final GetTokenJob getTokenJob,
            @Nonnull final String brandId,
            @Nonnull final GetWalletIdUseCase getWalletIdUseCase,
            @Nonnull final PurchaseModes purchaseModes,
            @Nonnull final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob,
            @Nonnull final String finalisedOrderId,
            @Nullable final String riderEmailAddress) {
        this.getFinalisedOrderByIdUseCaseFactory = getFinalisedOrderByIdUseCaseFactory;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.getTokenJob = getTokenJob;
        this.brandId = brandId;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.purchaseModes = purchaseModes;
        this.getExternalFOrcHeadersJob = getExternalFOrcHeadersJob;
        this.finalisedOrderId = finalisedOrderId;
        this.riderEmailAddress = riderEmailAddress;
    }

    @Override
    @Nonnull
    public JobResult<ExternalPaymentRequest> execute() {
        // This check comes before any collaborator is called, so when the mode is unavailable no
        // headers, token or order lookup is requested.
        if (!purchaseModes.isExternalMPGPurchaseModeAvailable()) {
            return notifyError(
                    PurchaseError.CODE_EXTERNAL_MPG_PURCHASE_MODE_NOT_FOUND,
                    "See the 'Handling Errors from the SDK' page "
                            + "(https://docs.example/wiki/spaces/SDK/pages/57455398) "
                            + "for information about this error."
            );
        }

        // The headers are fetched here but only read at build time. A failure goes through
        // notifyError(Error), which keeps purchase-domain errors and wraps any others as
        // unexpected.
        final JobResult<Map<String, String>> externalFOrcResult = getExternalFOrcHeadersJob.getExternalFOrcHeaders();
        if (externalFOrcResult.hasFailed()) {
            return notifyError(externalFOrcResult.getFailure());
        }

        // The token is unwrapped at once because it is passed straight to the builder.
        final JobResult<String> paymentAuthorisationTokenResult = getTokenJob.getMPGToken();
        if (paymentAuthorisationTokenResult.hasFailed()) {
            return notifyError(paymentAuthorisationTokenResult.getFailure());
        }
        final String paymentAuthorisationToken = paymentAuthorisationTokenResult.getSuccess();

        // A fresh GetFinalisedOrderByIdUseCase is created on each call. A missing order comes back
        // in the purchase domain and so is returned unchanged.
        final JobResult<FinalisedOrder> finalisedOrderResult = getFinalisedOrderByIdUseCaseFactory
                .create(finalisedOrderId)
                .execute();
        if (finalisedOrderResult.hasFailed()) {
            return notifyError(finalisedOrderResult.getFailure());
        }
        final FinalisedOrder finalisedOrder = finalisedOrderResult.getSuccess();
        // The sub-brand comes from the product of the first line item only, so the order must hold
        // at least one line item.
        final String subBrandId =
                finalisedOrder.getLineItems().get(0).getProduct().getSubBrandId();
        final Integer originStationId;
        final Integer destinationStationId;
        // Stations are handled as a pair. If either end is missing, both ids become null, so the
        // request never carries an origin without a destination or the reverse.
        if (finalisedOrder.getOriginStation() == null
                || finalisedOrder.getDestinationStation() == null) {
            originStationId = null;
            destinationStationId = null;
        } else {
            originStationId = finalisedOrder.getOriginStation().getStationId();
            destinationStationId =
                    finalisedOrder.getDestinationStation().getStationId();
        }
        // Login-status and wallet-id failures are always wrapped as CODE_UNEXPECTED_ERROR with the
        // original error as cause. The earlier steps, by contrast, can pass purchase-domain errors
        // through as they are.
        final JobResult<LoginStatus> isUserLoggedInResult = getLoginStatusUseCase.execute();
        if (isUserLoggedInResult.hasFailed()) {
            return notifyError(
                    PurchaseError.CODE_UNEXPECTED_ERROR,
                    "Unexpected error",
                    isUserLoggedInResult.getFailure()
            );
        }
        final LoginStatus isUserLoggedIn = isUserLoggedInResult.getSuccess();
        // Check if user is a guest and if they have provided an email address
        final String riderEmailAddress;
        // Guests must supply an email for the receipt. Logged-in users get null here even if the
        // caller passed one, because this local variable shadows the field.
        if (!isUserLoggedIn.isLoggedIn()) {
            if (this.riderEmailAddress == null) {
                return notifyError(
                        PurchaseError.CODE_EMAIL_ADDRESS_REQUIRED_FOR_GUESTS,
                        "An email address must be included when the user is on a guest account "
                                + "so that they can receive a purchase receipt"
                );
            }
            riderEmailAddress = this.riderEmailAddress;
        } else {
            riderEmailAddress = null;
        }

        final JobResult<String> walletIdResult = getWalletIdUseCase.execute();
        if (walletIdResult.hasFailed()) {
            return notifyError(
                    PurchaseError.CODE_UNEXPECTED_ERROR,
                    "Unexpected error",
                    walletIdResult.getFailure()
            );
        }

        final Map<String, String> externalFOrcHeaders = externalFOrcResult.getSuccess();
        final String walletId = walletIdResult.getSuccess();
        // The finalised order id doubles as the request reference, the amount is the order's
        // payment due, and the full brand id joins brand and sub-brand as getFullBrandId
        // describes.
        ExternalPaymentRequest externalPaymentRequest = new ExternalPaymentRequestBuilder()
                .setRequestReference(finalisedOrder.getFinalisedOrderId())
                .setUserIdentity(walletId, PurchaseUtils.getAccountIdNullSafe(isUserLoggedIn))
                .setAmount(finalisedOrder.getPaymentDue())
                .setProducts(
                        originStationId,
                        destinationStationId,
                        finalisedOrder.getLineItems(),
                        riderEmailAddress
                )
                .setFullBrandId(getFullBrandId(brandId, subBrandId))
                .setPaymentAuthorisationToken(paymentAuthorisationToken)
                .setHeaders(externalFOrcHeaders)
                .build();

        // Success carries only the built request, with a null failure.
        return new JobResult<>(externalPaymentRequest, null);
    }

    /**
     * For brandId "brand" and subBrandId "north" this yields "brand-north". When
     * StringUtils.isEmpty reports the sub-brand as empty, the plain brand id is returned with no
     * trailing dash.
     */
    private String getFullBrandId(final String brandId, final String subBrandId) {
        if (StringUtils.isEmpty(subBrandId)) {
            return brandId;
        } else {
            return brandId + "-" + subBrandId;
        }
    }

    /**
     * Builds a PurchaseError from code and reason alone, with no underlying cause, for conditions
     * this class detects itself.
     */
    private JobResult<ExternalPaymentRequest> notifyError(Integer code, String reason) {
        final PurchaseError error = new PurchaseError(code, reason);
        return new JobResult<>(null, error);
    }

    /**
     * Errors already in the "purchase" domain are returned as they are, so codes such as
     * CODE_NO_FINALISED_ORDER_FOUND reach the caller intact. Any other domain is wrapped as
     * CODE_UNEXPECTED_ERROR, with the original error kept as cause.
     */
    private JobResult<ExternalPaymentRequest> notifyError(@Nonnull final com.belsavik.justride.sdk.error.Error error) {
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        }

        final PurchaseError purchaseError = new PurchaseError(
                PurchaseError.CODE_UNEXPECTED_ERROR,
                "Unexpected error",
                error
        );
        return new JobResult<>(null, purchaseError);
    }

    /**
     * Wraps a collaborator failure under the given code and message whatever its domain.
     */
    private JobResult<ExternalPaymentRequest> notifyError(final Integer errorCode, final String errorMessage,
            final com.belsavik.justride.sdk.error.Error cause) {
        final PurchaseError purchaseError = new PurchaseError(
                errorCode,
                errorMessage,
                cause
        );
        return new JobResult<>(null, purchaseError);
    }

    /**
     * Holds the dependencies shared by every request, so callers supply only per-order values to
     * create.
     */
    public static class Factory {
        @Nonnull
        private final GetFinalisedOrderByIdUseCase.Factory getFinalisedOrderByIdUseCaseFactory;
        @Nonnull
        private final GetTokenJob getTokenJob;
        @Nonnull
        private final PurchaseModes purchaseModes;
        @Nonnull
        private final String brandId;
        @Nonnull
        private final GetLoginStatusUseCase getLoginStatusUseCase;
        @Nonnull
        private final GetWalletIdUseCase getWalletIdUseCase;
        @Nonnull
        private final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob;

        public Factory(
                @Nonnull final GetFinalisedOrderByIdUseCase.Factory getFinalisedOrderByIdUseCaseFactory,
                @Nonnull final GetTokenJob getTokenJob,
                @Nonnull final PurchaseModes purchaseModes,
                @Nonnull final String brandId,
                @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
                @Nonnull final GetWalletIdUseCase getWalletIdUseCase,
                @Nonnull final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob) {
            this.getFinalisedOrderByIdUseCaseFactory = getFinalisedOrderByIdUseCaseFactory;
            this.getTokenJob = getTokenJob;
            this.purchaseModes = purchaseModes;
            this.brandId = brandId;
            this.getLoginStatusUseCase = getLoginStatusUseCase;
            this.getWalletIdUseCase = getWalletIdUseCase;
            this.getExternalFOrcHeadersJob = getExternalFOrcHeadersJob;
        }

        /**
         * Each call returns a new use case bound to this order id and optional email. Whether a
         * null email is acceptable is decided only later, in execute, from the login status.
         */
        @Nonnull
        public GetExternalPaymentRequestUseCase create(
                @Nonnull String finalisedOrderId,
                @Nullable String riderEmailAddress
        ) {
            return new GetExternalPaymentRequestUseCase(
                    getFinalisedOrderByIdUseCaseFactory,
                    getLoginStatusUseCase,
                    getTokenJob,
                    brandId,
                    getWalletIdUseCase,
                    purchaseModes,
                    getExternalFOrcHeadersJob,
                    finalisedOrderId,
                    riderEmailAddress
            );
        }
    }
}
