/*
 * Resolves a finalised order id against FinalisedOrdersCache and converts the cached internal
 * model into the public FinalisedOrder through FinalisedOrderFactory. A cache miss yields a
 * JobResult holding a PurchaseError with CODE_NO_FINALISED_ORDER_FOUND instead of an order. The
 * nested Factory keeps the cache and converter and binds one order id into each new use case.
 */
package com.belsavik.justride.sdk.jobs.purchase.get;

import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.purchase.finalise.FinalisedOrderFactory;
import com.belsavik.justride.sdk.models.purchase.FinalisedOrder;
import com.belsavik.justride.sdk.state.FinalisedOrdersCache;

import javax.annotation.Nonnull;

public class GetFinalisedOrderByIdUseCase implements UseCase<FinalisedOrder> {

    @Nonnull
    private final FinalisedOrdersCache finalisedOrdersCache;
    @Nonnull
    private final FinalisedOrderFactory finalisedOrderFactory;
    @Nonnull
    private final String finalisedOrderId;

    /**
     * Package-private, so instances are made through Factory.create.
     */
    GetFinalisedOrderByIdUseCase(
            @Nonnull final FinalisedOrdersCache finalisedOrdersCache,
            @Nonnull final FinalisedOrderFactory finalisedOrderFactory,
            @Nonnull final String finalisedOrderId) {
        this.finalisedOrdersCache = finalisedOrdersCache;
        this.finalisedOrderFactory = finalisedOrderFactory;
        this.finalisedOrderId = finalisedOrderId;
    }

    @Nonnull
    @Override
    public JobResult<FinalisedOrder> execute() {
        final FinalisedOrderInternal finalisedOrderInternal =
                finalisedOrdersCache.getFinalisedOrderById(finalisedOrderId);
        // A null lookup means no order is cached under this id. The error then carries no cause
        // and conversion is skipped.
        if (finalisedOrderInternal == null) {
            PurchaseError purchaseError = new PurchaseError(
                    PurchaseError.CODE_NO_FINALISED_ORDER_FOUND, "No finalised order found with given ID", null);
            return new JobResult<>(null, purchaseError);
        }
        // Only orders found in the cache are converted, and the converted value becomes the
        // success result.
        final FinalisedOrder finalisedOrder = finalisedOrderFactory.convert(
                finalisedOrderInternal);
        return new JobResult<>(finalisedOrder, null);
    }

    public static class Factory {
        @Nonnull
        private final FinalisedOrdersCache finalisedOrdersCache;
        @Nonnull
        private final FinalisedOrderFactory finalisedOrderFactory;

        public Factory(
                @Nonnull final FinalisedOrdersCache finalisedOrdersCache,
                @Nonnull final FinalisedOrderFactory finalisedOrderFactory) {
            this.finalisedOrdersCache = finalisedOrdersCache;
            this.finalisedOrderFactory = finalisedOrderFactory;
        }

        /**
         * Each call returns a new use case for the given id, sharing this factory's cache and
         * converter.
         */
        @Nonnull
        public GetFinalisedOrderByIdUseCase create(@Nonnull String orderId) {
            return new GetFinalisedOrderByIdUseCase(
                    finalisedOrdersCache,
                    finalisedOrderFactory,
                    orderId
            );
        }
    }
}
