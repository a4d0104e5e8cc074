package com.belsavik.justride.sdk.models.ticket;

/** An amount in minor units (cents) and its currency. */
public class Price {
    private final long amount;
    private final String currencyCode;

    public Price(long amount, String currencyCode) {
        this.amount = amount;
        this.currencyCode = currencyCode;
    }

    public long getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
