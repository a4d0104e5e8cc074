/*
 * Checks that a cached order can be bought and turns it into a finalised order that is ready for
 * payment. execute runs its checks in a fixed order: purchase modes, lookup by the summary's order
 * id, a non-empty selection, login status and whether an account is needed. It then fetches a
 * transaction fee if needed, adds it to the total, resolves the payments account id and asks for
 * payment options priced at that sum. Any failure stops the run and returns a JobResult holding
 * only an error. On success the internal order is cached and its consumer-facing conversion is
 * returned. The nested Factory holds the shared collaborators and binds one OrderSummary to each
 * instance.
 */
package com.belsavik.justride.sdk.jobs.purchase.finalise;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.justride.sdk.internal.models.purchase.Order;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.justride.sdk.internal.models.purchase.Product;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;
import com.belsavik.justride.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.justride.sdk.jobs.purchase.get.GetAccountIdForPaymentsJob;
import com.belsavik.justride.sdk.jobs.purchase.get.GetFeeJob;
import com.belsavik.justride.sdk.jobs.purchase.get.GetPaymentOptionsJob;
import com.belsavik.justride.sdk.jobs.purchase.payment.PaymentOptionsFactory;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.purchase.FinalisedOrder;
import com.belsavik.justride.sdk.models.purchase.LineItem;
import com.belsavik.justride.sdk.models.purchase.OrderSummary;
import com.belsavik.justride.sdk.models.purchase.PaymentOptions;
import com.belsavik.justride.sdk.models.ticket.Price;
import com.belsavik.justride.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.justride.sdk.state.FinalisedOrdersCache;
import com.belsavik.justride.sdk.state.OrdersCache;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * <p>Use case for finalising an order.</p>
 */
public class FinaliseOrderUseCase implements UseCase<FinalisedOrder> {

    @Nonnull
    private final GetFeeJob.Factory getFeeJobFactory;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob;
    @Nonnull
    private final GetPaymentOptionsJob getPaymentOptionsJob;
    @Nonnull
    private final FinalisedOrdersCache finalisedOrdersCache;
    @Nonnull
    private final LineItemListFactory lineItemListFactory;
    @Nonnull
    private final OrdersCache ordersCache;
    @Nonnull
    private final PurchaseModes purchaseModes;
    @Nonnull
    private final PlatformUUIDGenerator platformUUIDGenerator;
    /**
     * Only its order id is read, to find the order in OrdersCache; unlike the other fields it is
     * supplied per instance by Factory.create.
     */
    @Nonnull
    private final OrderSummary orderSummary;
    @Nonnull
    private final PaymentOptionsFactory paymentOptionsFactory;
    @Nonnull
    private final FinalisedOrderFactory finalisedOrderFactory;

    /**
     * Package-private, so code outside this package obtains instances through Factory.create.
     */
    FinaliseOrderUseCase(
            @Nonnull final GetFeeJob.Factory getFeeJobFactory,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob,
            @Nonnull final GetPaymentOptionsJob getPaymentOptionsJob,
            @Nonnull final FinalisedOrdersCache finalisedOrdersCache,
            @Nonnull final LineItemListFactory lineItemListFactory,
            @Nonnull final OrdersCache ordersCache,
            @Nonnull final PurchaseModes purchaseModes,
            @Nonnull final PlatformUUIDGenerator platformUUIDGenerator,
            @Nonnull final OrderSummary orderSummary,
            @Nonnull final PaymentOptionsFactory paymentOptionsFactory,
            @Nonnull final FinalisedOrderFactory finalisedOrderFactory
    ) {
        this.getFeeJobFactory = getFeeJobFactory;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.getAccountIdForPaymentsJob = getAccountIdForPaymentsJob;
        this.getPaymentOptionsJob = getPaymentOptionsJob;
        this.finalisedOrdersCache = finalisedOrdersCache;
        this.lineItemListFactory = lineItemListFactory;
        this.ordersCache = ordersCache;
        this.purchaseModes = purchaseModes;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.orderSummary = orderSummary;
        this.paymentOptionsFactory = paymentOptionsFactory;
        this.finalisedOrderFactory = finalisedOrderFactory;
    }

    /**
     * <p>Steps:</p>
     * <ul>
     * <li>If neither the SDK nor the external MPG purchase mode is available, error.</li>
     * <li>Get the cached {@link Order} by using its id in the cached {@link OrdersCache}</li>
     * <li>If not found, error.</li>
     * <li>If there are no selected {@link Product}s in the {@link Order}, error.</li>
     * <li>If getting the login status fails, error.</li>
     * <li>If any of this {@link Order}s selected {@link Product}s need a user
     * account and the user is not logged in, error.</li>
     * <li>If any of this {@link Order}s selected {@link Product}s have a transaction fee,
     * get the fee for the order using {@link GetFeeJob}.</li>
     * <li>If the fee job fails, error.</li>
     * <li>Determine the <em>total payment due</em> by adding this fee to the <em>total price</em>
     * of the order.</li>
     * <li>Get the account id for payments; if that fails, error.</li>
     * <li>Get the available payment options using {@link GetPaymentOptionsJob}.</li>
     * <li>If payment options job failed, error.</li>
     * <li>If there aren't any available payment options, error.</li>
     * <li>Create and cache a finalised order using a generated id, line items, payment due,
     * payment options, total price, fee, stations and ledger position as values.</li>
     * <li>onSuccess</li>
     * </ul>
     */
    @Nonnull
    @Override
    public JobResult<FinalisedOrder> execute() {
        // Rejects the call only when both modes are unavailable, before any cache read or network
        // request is made.
        if (!purchaseModes.isSDKPurchaseModeAvailable() && !purchaseModes.isExternalMPGPurchaseModeAvailable()) {
            return notifyError(PurchaseError.CODE_FINALISE_ORDER_NOT_AVAILABLE,
                    "See the 'Handling Errors from the SDK' page "
                            + "(https://wiki.example/wiki/spaces/SDK/pages/57455398) "
                            + "for information about this error.");
        }

        // A null result means the summary's id no longer matches a cached order.
        final Order order = ordersCache.getOrderById(orderSummary.getOrderId());

        if (order == null) {
            return notifyError(
                    PurchaseError.CODE_NO_ORDER_FOUND_WITH_GIVEN_ID,
                    "See the 'Handling Errors from the SDK' page "
                            + "(https://wiki.example/wiki/spaces/SDK/pages/57455398) "
                            + "for information about this error."
            );
        }

        // Selected products are keyed by position in the available-products map. Checking for an
        // empty selection here keeps the later fee and account scans from passing vacuously.
        if (order.getSelectedProducts().isEmpty()) {
            return notifyError(
                    PurchaseError.CODE_NO_PRODUCTS_SELECTED,
                    "See the 'Handling Errors from the SDK' page "
                            + "(https://wiki.example/wiki/spaces/SDK/pages/57455398) "
                            + "for information about this error."
            );
        }

        // The login status is used several times: for account gating, to resolve the payments
        // account id, to build the payment options and to decide whether a ledger position is
        // extracted.
        JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();

        if (loginStatusJobResult.hasFailed()) {
            // Login failures are reported as unexpected errors, with the original failure attached
            // as the wrapped cause.
            return notifyError(
                    PurchaseError.CODE_UNEXPECTED_ERROR,
                    "Unexpected error",
                    loginStatusJobResult.getFailure()
            );
        }

        LoginStatus loginStatus = loginStatusJobResult.getSuccess();

        // The logged-in flag matters only when at least one selected product requires an account;
        // otherwise anonymous users may continue.
        if (isSelectedProductsNeedUserAccount(order) && !loginStatus.isLoggedIn()) {
            return notifyError(
                    PurchaseError.CODE_PRODUCTS_REQUIRE_USER_ACCOUNT,
                    "See the 'Handling Errors from the SDK' page "
                            + "(https://wiki.example/wiki/spaces/SDK/pages/57455398) "
                            + "for information about this error.");
        }

        // Null means no fee applies. It is passed through unchanged to calculatePaymentDue and to
        // the finalised order.
        Price transactionFee = null;
        if (isSelectedProductsContainTransactionFees(order)) {
            // One fee request is made for the whole order, and only when at least one selected
            // product carries a transaction fee.
            JobResult<Price> feeJobResult = getFeeJobFactory.create(order).execute();

            if (feeJobResult.hasFailed()) {
                // Unlike the login and account-id failures, fee failures are treated as HTTP
                // errors and run through the broker error mapper.
                return notifyHttpError(feeJobResult.getFailure());
            }

            transactionFee = feeJobResult.getSuccess();
        }

        // For example, a total of 450 with a fee of 50 gives a payment due of 500. With no fee,
        // the order's own total Price object is returned.
        Price paymentDue = calculatePaymentDue(order.getTotalPrice(), transactionFee);
        // The sub-brand id comes from whichever product the available-products map iterates first,
        // whether or not that product is selected.
        String subBrandId = order
                .getAvailableProducts()
                .values()
                .iterator()
                .next()
                .getSubBrandId();

        JobResult<String> accountIdResult = getAccountIdForPaymentsJob.getAccountIdForPayments(loginStatus);

        if (accountIdResult.hasFailed()) {
            return notifyError(
                    PurchaseError.CODE_UNEXPECTED_ERROR,
                    "Unexpected error",
                    accountIdResult.getFailure()
            );
        }

        String accountId = accountIdResult.getSuccess();

        // Options are requested for the payment due, so the amount sent already includes any fee.
        JobResult<List<PaymentOption>> paymentOptionsJobResult =
                getPaymentOptionsJob.execute(subBrandId, accountId, paymentDue.getAmount());

        if (paymentOptionsJobResult.hasFailed()) {
            return notifyHttpError(paymentOptionsJobResult.getFailure());
        }

        List<PaymentOption> paymentOptions = paymentOptionsJobResult.getSuccess();

        // A successful job that returns no options still fails the finalisation with its own error
        // code.
        if (paymentOptions.isEmpty()) {
            return notifyError(
                    PurchaseError.CODE_NO_PAYMENT_OPTIONS_AVAILABLE,
                    "See the 'Handling Errors from the SDK' page "
                            + "(https://wiki.example/wiki/spaces/SDK/pages/57455398) "
                            + "for information about this error.");
        }

        // Line items and consumer payment options are built only after every check has passed, so
        // failed attempts create and cache nothing.
        final List<LineItem> lineItems = lineItemListFactory.create(order);
        PaymentOptions availablePaymentOptions = paymentOptionsFactory.create(paymentOptions, loginStatus.isLoggedIn());

        // The finalised id comes from the UUID generator rather than the order id, so each
        // successful call caches a separately identified entry. The ledger position is null for
        // logged-out users.
        final FinalisedOrderInternal finalisedOrder = new FinalisedOrderInternal(
                platformUUIDGenerator.generateUUID(),
                lineItems,
                paymentDue,
                availablePaymentOptions,
                order.getTotalPrice(),
                transactionFee,
                order.getOriginStation(),
                order.getDestinationStation(),
                extractLedgerPosition(paymentOptions, loginStatus.isLoggedIn())
        );

        // The internal model, which holds the ledger position, is cached before it is converted
        // into the consumer model that leaves that field out.
        finalisedOrdersCache.addFinalisedOrder(finalisedOrder);
        FinalisedOrder consumerFinalisedOrder = finalisedOrderFactory.convert(finalisedOrder);

        return new JobResult<>(consumerFinalisedOrder, null);
    }

    /**
     * Returns totalFare unchanged when there is no fee. Otherwise it sums the two amounts and uses
     * totalFare's currency code; the fee's currency is not read.
     */
    @Nonnull
    private Price calculatePaymentDue(
            @Nonnull final Price totalFare,
            @Nullable final Price fee
    ) {
        if (fee == null) {
            return totalFare;
        } else {
            Integer feePrice = totalFare.getAmount() + fee.getAmount();

            return new Price(totalFare.getCurrencyCode(), feePrice);
        }
    }

    /**
     * Looks up each selected position in the available products and returns true at the first
     * product whose transaction fee is non-null.
     */
    private boolean isSelectedProductsContainTransactionFees(@Nonnull Order order) {
        Map<Integer, Product> availableProducts = order.getAvailableProducts();
        for (Integer selectedProductPosition : order.getSelectedProducts().keySet()) {
            if (availableProducts.get(selectedProductPosition).getTransactionFee() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same position lookup as the fee scan and stops at the first selected product that
     * requires an account.
     */
    private boolean isSelectedProductsNeedUserAccount(final Order order) {
        for (final Integer position : order.getSelectedProducts().keySet()) {
            if (order.getAvailableProducts().get(position).isAccountRequired()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when logged out or when no option has type "SVA". Null types are skipped. The
     * loop does not stop, so a later SVA option overwrites an earlier one: for [card, SVA(L1),
     * SVA(L2)] the result is L2.
     */
    private String extractLedgerPosition(
            final List<PaymentOption> paymentOptions,
            final boolean isLoggedIn
    ) {
        String ledgerPosition = null;
        if (!isLoggedIn) {
            return null;
        }
        for (PaymentOption paymentOption : paymentOptions) {
            if (paymentOption.getType() != null && paymentOption.getType().equals("SVA")) {
                ledgerPosition = paymentOption.getLedgerPosition();
            }
        }
        return ledgerPosition;

    }

    /**
     * Used for failures that have no underlying cause.
     */
    @Nonnull
    private JobResult<FinalisedOrder> notifyError(
            @Nonnull final Integer errorCode,
            @Nonnull final String privateMessage
    ) {
        return notifyError(errorCode, privateMessage, null);
    }

    @Nonnull
    private JobResult<FinalisedOrder> notifyError(
            @Nonnull final Integer errorCode,
            @Nonnull final String privateMessage,
            final Error wrappedError
    ) {
        // The success slot is null, which is how callers tell this apart from the success path.
        PurchaseError error = new PurchaseError(errorCode, privateMessage, wrappedError);
        return new JobResult<>(null, error);
    }

    @Nonnull
    private JobResult<FinalisedOrder> notifyHttpError(
            @Nonnull final Error sdkError
    ) {
        // A new mapper labelled "purchase" is built for each failure; it turns the raw job error
        // into the result's error.
        final BrokerHttpErrorMapper mapper = new BrokerHttpErrorMapper.Builder("purchase").build();
        return new JobResult<>(null, mapper.mapError(sdkError));
    }


    /**
     * <p>Factory for creating {@link FinaliseOrderUseCase}s.</p>
     */
    public static class Factory {

        @Nonnull
        private final GetFeeJob.Factory getFeeJobFactory;
        @Nonnull
        private final GetLoginStatusUseCase getLoginStatusUseCase;
        @Nonnull
        private final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob;
        @Nonnull
        private final GetPaymentOptionsJob getPaymentOptionsJob;
        @Nonnull
        private final FinalisedOrdersCache finalisedOrdersCache;
        @Nonnull
        private final LineItemListFactory lineItemListFactory;
        @Nonnull
        private final OrdersCache ordersCache;
        @Nonnull
        private final PurchaseModes purchaseModes;
        @Nonnull
        private final PlatformUUIDGenerator platformUUIDGenerator;
        @Nonnull
        private final PaymentOptionsFactory paymentOptionsFactory;
        @Nonnull
        private final FinalisedOrderFactory finalisedOrderFactory;

        /**
         * Holds every collaborator except the OrderSummary, so one factory can produce use cases
         * for different orders.
         */
        public Factory(
                @Nonnull final GetFeeJob.Factory getFeeJobFactory,
                @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
                @Nonnull GetAccountIdForPaymentsJob getAccountIdForPaymentsJob,
                @Nonnull final GetPaymentOptionsJob getPaymentOptionsJob,
                @Nonnull final FinalisedOrdersCache finalisedOrdersCache,
                @Nonnull final LineItemListFactory lineItemListFactory,
                @Nonnull final OrdersCache ordersCache,
                @Nonnull final PurchaseModes purchaseModes,
                @Nonnull final PlatformUUIDGenerator platformUUIDGenerator,
                @Nonnull final PaymentOptionsFactory paymentOptionsFactory,
                @Nonnull final FinalisedOrderFactory finalisedOrderFactory
        ) {
            this.getFeeJobFactory = getFeeJobFactory;
            this.getLoginStatusUseCase = getLoginStatusUseCase;
            this.getAccountIdForPaymentsJob = getAccountIdForPaymentsJob;
            this.getPaymentOptionsJob = getPaymentOptionsJob;
            this.finalisedOrdersCache = finalisedOrdersCache;
            this.lineItemListFactory = lineItemListFactory;
            this.ordersCache = ordersCache;
            this.purchaseModes = purchaseModes;
            this.platformUUIDGenerator = platformUUIDGenerator;
            this.paymentOptionsFactory = paymentOptionsFactory;
            this.finalisedOrderFactory = finalisedOrderFactory;
        }

        @Nonnull
        public FinaliseOrderUseCase create(@Nonnull final OrderSummary orderSummary) {
            return new FinaliseOrderUseCase(
                    getFeeJobFactory,
                    getLoginStatusUseCase,
                    getAccountIdForPaymentsJob,
                    getPaymentOptionsJob,
                    finalisedOrdersCache,
                    lineItemListFactory,
                    ordersCache,
                    purchaseModes,
                    platformUUIDGenerator,
                    orderSummary,
                    paymentOptionsFactory,
                    finalisedOrderFactory
            );
        }
    }
}
