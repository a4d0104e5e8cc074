/*
 * Builds the consumer-facing FinalisedOrder by copying eight getters of FinalisedOrderInternal in
 * constructor order. The ledger position that FinaliseOrderUseCase also passes into the internal
 * model is not carried over.
 */
package com.belsavik.justride.sdk.jobs.purchase.finalise;

import com.belsavik.justride.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.justride.sdk.models.purchase.FinalisedOrder;

public class FinalisedOrderFactory {

    public FinalisedOrder convert(FinalisedOrderInternal finalisedOrderInternal) {
        return new FinalisedOrder(
                finalisedOrderInternal.getFinalisedOrderId(),
                finalisedOrderInternal.getLineItems(),
                finalisedOrderInternal.getPaymentDue(),
                finalisedOrderInternal.getAvailablePaymentOptions(),
                finalisedOrderInternal.getTotalPrice(),
                finalisedOrderInternal.getTransactionFee(),
                finalisedOrderInternal.getOriginStation(),
                finalisedOrderInternal.getDestinationStation()
        );
    }

}
