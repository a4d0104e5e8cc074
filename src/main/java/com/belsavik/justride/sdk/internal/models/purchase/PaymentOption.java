package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.internal.models.storedvalue.StoredValuePots;
import com.belsavik.justride.sdk.models.purchase.Card;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Holds the state of a payment option.
 */
public class PaymentOption {

    private final boolean ableToSave;
    private final boolean supports3ds;
    @Nullable
    private final List<PaymentOptionSubitem> items;
    @Nonnull
    private final String type;
    @Nullable
    private final List<Card> cards;
    @Nullable
    private final List<PaymentProvider> providers;
    @Nullable
    private final StoredValuePots storedValuePots;
    @Nullable
    private final String storedValueHealthStatus;
    @Nullable
    private final String ledgerPosition;
    /**
     * Null means no minimum was given. The value stays boxed so that an absent minimum remains
     * distinct from a minimum of zero.
     */
    @Nullable
    private final Long minSplitAmount;

    /**
     * ableToSave arrives as a boxed Boolean and is unboxed into the primitive field, so passing
     * null throws NullPointerException here. supports3ds is already primitive and cannot be null.
     */
    public PaymentOption(@Nonnull
            final Boolean ableToSave,
            final boolean supports3ds,
            @Nullable final List<Card> cards,
            @Nullable final List<PaymentOptionSubitem> items,
            @Nullable final List<PaymentProvider> providers,
            @Nonnull final String type,
            @Nullable final StoredValuePots storedValuePots,
            @Nullable final String storedValueHealthStatus,
            @Nullable final String ledgerPosition,
            @Nullable final Long minSplitAmount) {
        this.ableToSave = ableToSave;
        this.supports3ds = supports3ds;
        // The lists are stored by reference without copying, so changes made through the caller's
        // lists later appear here and alter equals and hashCode.
        this.items = items;
        this.type = type;
        this.cards = cards;
        this.providers = providers;
        this.storedValuePots = storedValuePots;
        this.storedValueHealthStatus = storedValueHealthStatus;
        this.ledgerPosition = ledgerPosition;
        this.minSplitAmount = minSplitAmount;
    }

    /**
     * Returns the payment option type.
     *
     * @return the payment option type.
     */
    @Nonnull
    public String getType() {
        return type;
    }

    /**
     * Returns the cards supported by this option.
     *
     * @return the cards supported by this option if present, null otherwise.
     */
    @Nullable
    public List<Card> getCards() {
        return cards;
    }

    /**
     * Returns the items associated with this payment option.
     *
     * @return the {@link PaymentOptionSubitem}s if present, null otherwise.
     */
    @Nullable
    public List<PaymentOptionSubitem> getItems() {
        return items;
    }

    /**
     * Returns the payment providers supported by this option.
     *
     * @return the supported {@link PaymentProvider} if present, null otherwise.
     */
    @Nullable
    public List<PaymentProvider> getProviders() {
        return providers;
    }

    /**
     * Returns true if it is possible to save payment details for future use.
     *
     * @return true if saving payment details is possible, false otherwise.
     */
    public boolean isAbleToSave() {
        return ableToSave;
    }

    /**
     * Returns true if the payment option supports 3DS authentication.
     *
     * @return true if 3DS authentication is supported, false otherwise.
     */
    public boolean supports3ds() {
        return supports3ds;
    }

    /**
     * Returns the stored value pots associated to this payment option.
     *
     * @return the {@link StoredValuePots} if present, null otherwise.
     */
    @Nullable
    public StoredValuePots getStoredValuePots() {
        return storedValuePots;
    }

    /**
     * Returns the {@link StoredValuePots} health status.
     *
     * @return the health status if present, null otherwise.
     */
    @Nullable
    public String getStoredValueHealthStatus() {
        return storedValueHealthStatus;
    }

    /**
     * Returns the {@link StoredValuePots} ledger position.
     *
     * @return the ledger position if present, null otherwise.
     */
    @Nullable
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    /**
     * Returns the minimum amount satisfied by a split payment.
     *
     * @return the minimum split amount if present, null otherwise.
     */
    @Nullable
    public Long getMinSplitAmount() {
        return minSplitAmount;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PaymentOption that = (PaymentOption) o;
        // Only type is compared with its own equals and must be non-null. Every other reference
        // field goes through Objects.equals, so null matches only null. The comparison order
        // differs from the declaration order, but all ten fields are covered.
        return ableToSave == that.ableToSave &&
                supports3ds == that.supports3ds &&
                Objects.equals(cards, that.cards) &&
                Objects.equals(items, that.items) &&
                Objects.equals(providers, that.providers) &&
                type.equals(that.type) &&
                Objects.equals(storedValuePots, that.storedValuePots) &&
                Objects.equals(minSplitAmount, that.minSplitAmount) &&
                Objects.equals(storedValueHealthStatus, that.storedValueHealthStatus) &&
                Objects.equals(ledgerPosition, that.ledgerPosition);
    }

    @Override
    public int hashCode() {
        // This hashes the same ten fields that equals compares. Keep both methods in step when
        // adding a field, because a field that is hashed but not compared would let equal options
        // hash differently.
        return Objects.hash(
                ableToSave,
                supports3ds,
                cards,
                items,
                providers,
                type,
                storedValuePots,
                minSplitAmount,
                storedValueHealthStatus,
                ledgerPosition);
    }
}
