/*
 * Collects the payment methods offered for a purchase: whether 3DS and card saving are supported,
 * the saved cards, payment type strings, web payment options, and optional stored-value and
 * split-payment details. Instances are built once and only read through getters; equals and
 * hashCode compare all seven fields.
 */
package com.belsavik.justride.sdk.models.purchase;

import com.belsavik.justride.sdk.helpers.ImmutableLists;
import com.belsavik.justride.sdk.models.storedvalue.StoredValueInfo;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PaymentOptions {
    private final boolean supports3ds;
    private final boolean canSave;
    @Nonnull
    private final List<Card> savedCards;
    @Nonnull
    private final List<String> paymentTypes;
    @Nonnull
    private final List<WebPaymentOption> webPaymentOptions;
    @Nullable
    private final StoredValueInfo storedValueInfo;
    @Nullable
    private final SplitPaymentOptions splitPaymentOptions;

    /**
     * Takes canSave before supports3ds, the reverse of the field order and of TopUpPaymentOptions.
     * Both are boolean, so swapping them at a call site still compiles and silently mixes up the
     * flags.
     */
    public PaymentOptions(
            boolean canSave,
            boolean supports3ds,
            @Nonnull List<Card> savedCards,
            @Nonnull List<String> paymentTypes,
            @Nonnull List<WebPaymentOption> webPaymentOptions,
            @Nullable StoredValueInfo storedValueInfo,
            @Nullable SplitPaymentOptions splitPaymentOptions
    ) {
        this.canSave = canSave;
        this.supports3ds = supports3ds;
        // The three lists go through ImmutableLists.copyOf, while the two nullable objects are
        // stored as given.
        this.savedCards = ImmutableLists.copyOf(savedCards);
        this.paymentTypes = ImmutableLists.copyOf(paymentTypes);
        this.webPaymentOptions = ImmutableLists.copyOf(webPaymentOptions);
        this.storedValueInfo = storedValueInfo;
        this.splitPaymentOptions = splitPaymentOptions;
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

    public boolean supports3ds() {
        return supports3ds;
    }

    @Nonnull
    public List<WebPaymentOption> getWebPaymentOptions() {
        return webPaymentOptions;
    }

    @Nullable
    public StoredValueInfo getStoredValueInfo() {
        return storedValueInfo;
    }

    @Nullable
    public SplitPaymentOptions getSplitPaymentOptions() {
        return splitPaymentOptions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PaymentOptions that = (PaymentOptions) o;
        // The lists are dereferenced directly, so equals relies on them being non-null as
        // annotated; only the two nullable fields use Objects.equals. List equality is
        // order-sensitive, so the same cards in a different order make two options unequal.
        return supports3ds == that.supports3ds
            && canSave == that.canSave
            && savedCards.equals(that.savedCards)
            && paymentTypes.equals(that.paymentTypes)
            && webPaymentOptions.equals(that.webPaymentOptions)
            && Objects.equals(storedValueInfo, that.storedValueInfo)
            && Objects.equals(splitPaymentOptions, that.splitPaymentOptions);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, keeping the two consistent.
        return Objects.hash(
            supports3ds,
            canSave,
            savedCards,
            paymentTypes,
            webPaymentOptions,
            storedValueInfo,
            splitPaymentOptions);
    }
}
