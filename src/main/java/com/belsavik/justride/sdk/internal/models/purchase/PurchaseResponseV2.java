package com.belsavik.justride.sdk.internal.models.purchase;

import java.util.List;

/**
 * A V2 purchase response: the transactions of the purchase, a {@link PaymentTransaction} first.
 */
public class PurchaseResponseV2 {
    private final List<Object> transactions;

    public PurchaseResponseV2(final List<Object> transactions) {
        this.transactions = transactions;
    }

    public List<Object> getTransactions() {
        return transactions;
    }
}
