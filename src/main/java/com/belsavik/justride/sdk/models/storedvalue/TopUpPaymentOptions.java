/*
 * Lists the ways a stored-value top-up can be paid: 3DS and card-saving flags, saved cards,
 * payment type strings, web payment options and cash payment options. It mirrors PaymentOptions
 * but has no nullable fields and adds cash options; all six fields are final and compared
 * together.
 */
package com.belsavik.justride.sdk.models.storedvalue;

import com.belsavik.justride.sdk.helpers.ImmutableLists;
import com.belsavik.justride.sdk.models.purchase.Card;
import com.belsavik.justride.sdk.models.purchase.WebPaymentOption;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class TopUpPaymentOptions {
    private final boolean supports3ds;
    private final boolean canSave;
    @Nonnull
    private final List<Card> savedCards;
    @Nonnull
    private final List<String> paymentTypes;
    @Nonnull
    private final List<WebPaymentOption> webPaymentOptions;
    @Nonnull
    private final List<CashPaymentOption> cashPaymentOptions;

    /**
     * Takes supports3ds first and canSave second, the opposite of the PaymentOptions constructor,
     * so copying a call between the two swaps the flags without a compile error.
     */
    public TopUpPaymentOptions(
            boolean supports3ds,
            boolean canSave,
            @Nonnull List<Card> savedCards,
            @Nonnull List<String> paymentTypes,
            @Nonnull List<WebPaymentOption> webPaymentOptions,
            @Nonnull List<CashPaymentOption> cashPaymentOptions
    ) {
        this.supports3ds = supports3ds;
        this.canSave = canSave;
        // All four lists go through ImmutableLists.copyOf before being stored.
        this.savedCards = ImmutableLists.copyOf(savedCards);
        this.paymentTypes = ImmutableLists.copyOf(paymentTypes);
        this.webPaymentOptions = ImmutableLists.copyOf(webPaymentOptions);
        this.cashPaymentOptions = ImmutableLists.copyOf(cashPaymentOptions);
    }

    public boolean supports3ds() {
        return supports3ds;
    }

    public boolean canSave() {
        return canSave;
    }

    @Nonnull
    public List<Card> getSavedCards() {
        return savedCards;
    }

    @Nonnull
    public List<String> getPaymentTypes() {
        return paymentTypes;
    }

    @Nonnull
    public List<WebPaymentOption> getWebPaymentOptions() {
        return webPaymentOptions;
    }

    @Nonnull
    public List<CashPaymentOption> getCashPaymentOptions() {
        return cashPaymentOptions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TopUpPaymentOptions that = (TopUpPaymentOptions) o;
        // The lists are compared with their own equals, element by element and in order, and are
        // assumed non-null.
        return supports3ds == that.supports3ds
                && canSave == that.canSave
                && savedCards.equals(that.savedCards)
                && paymentTypes.equals(that.paymentTypes)
                && webPaymentOptions.equals(that.webPaymentOptions)
                && cashPaymentOptions.equals(that.cashPaymentOptions);
    }

    @Override
    public int hashCode() {
        // Boolean hashes are 1231 for true and 1237 for false, and Objects.hash folds values as
        // 31*h+x starting from 1. So (true, false) gives 40359 after two steps and (false, true)
        // gives 40539; swapping the flags changes the hash as well as equality.
        return Objects.hash(
            supports3ds,
            canSave,
            savedCards,
            paymentTypes,
            webPaymentOptions,
            cashPaymentOptions);
    }
}
