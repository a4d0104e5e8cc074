/*
 * Describes a stored-value top-up offer: the payment options, the current balance, the smallest
 * and largest allowed top-up amounts, and the id of the top-up request. All five fields are
 * required, set once in the constructor and compared together in equals and hashCode.
 */
package com.belsavik.justride.sdk.models.storedvalue;

import com.belsavik.justride.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nonnull;

public class TopUpInfo {
    @Nonnull
    private final TopUpPaymentOptions paymentOptions;
    @Nonnull
    private final Money currentBalance;
    @Nonnull
    private final Money minimumTopUp;
    @Nonnull
    private final Money maximumTopUp;
    @Nonnull
    private final String topUpRequestId;

    /**
     * Values are stored as given with no checks; this class does not relate minimumTopUp to
     * maximumTopUp or to currentBalance.
     */
    public TopUpInfo(
            @Nonnull TopUpPaymentOptions paymentOptions,
            @Nonnull Money currentBalance,
            @Nonnull Money minimumTopUp,
            @Nonnull Money maximumTopUp,
            @Nonnull String topUpRequestId
    ) {
        this.paymentOptions = paymentOptions;
        this.currentBalance = currentBalance;
        this.minimumTopUp = minimumTopUp;
        this.maximumTopUp = maximumTopUp;
        this.topUpRequestId = topUpRequestId;
    }

    @Nonnull
    public TopUpPaymentOptions getPaymentOptions() {
        return paymentOptions;
    }

    @Nonnull
    public Money getCurrentBalance() {
        return currentBalance;
    }

    @Nonnull
    public Money getMinimumTopUp() {
        return minimumTopUp;
    }

    @Nonnull
    public Money getMaximumTopUp() {
        return maximumTopUp;
    }

    @Nonnull
    public String getTopUpRequestId() {
        return topUpRequestId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TopUpInfo topUpInfo = (TopUpInfo) o;
        // Every field is dereferenced directly, relying on all five being non-null. Equality of
        // the nested TopUpPaymentOptions and Money objects depends on their own equals.
        return paymentOptions.equals(topUpInfo.paymentOptions)
                && currentBalance.equals(topUpInfo.currentBalance)
                && minimumTopUp.equals(topUpInfo.minimumTopUp)
                && maximumTopUp.equals(topUpInfo.maximumTopUp)
                && topUpRequestId.equals(topUpInfo.topUpRequestId);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal infos share a hash.
        return Objects.hash(paymentOptions, currentBalance, minimumTopUp, maximumTopUp, topUpRequestId);
    }
}
