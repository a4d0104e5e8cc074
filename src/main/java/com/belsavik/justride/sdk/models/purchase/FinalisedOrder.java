/*
 * Holds an order after finalisation as a read-only value: its identifier, line items, amount still
 * due, offered payment methods and total, plus an optional fee and optional origin and destination
 * stations. All fields are final and set once in the constructor, and only getters read them.
 * equals and hashCode compare the same eight fields, so two instances built from the same data can
 * stand in for each other in sets and as map keys.
 */
package com.belsavik.justride.sdk.models.purchase;

import com.belsavik.justride.sdk.helpers.ImmutableLists;
import com.belsavik.justride.sdk.models.brand_data.Station;
import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FinalisedOrder {
    @Nonnull
    private final String finalisedOrderId;
    @Nonnull
    private final Price paymentDue;
    @Nonnull
    private final PaymentOptions availablePaymentOptions;
    @Nonnull
    private final Price totalPrice;
    /**
     * Nullable, like the two stations below; the getters pass null straight through, and equals
     * and hashCode tolerate it through Objects.equals and Objects.hash.
     */
    @Nullable
    private final Price transactionFee;
    @Nullable
    private final Station originStation;
    @Nullable
    private final Station destinationStation;
    @Nonnull
    private final List<LineItem> lineItems;

    public FinalisedOrder(
            @Nonnull String finalisedOrderId,
            @Nonnull List<LineItem> lineItems,
            @Nonnull Price paymentDue,
            @Nonnull PaymentOptions availablePaymentOptions,
            @Nonnull Price totalPrice,
            @Nullable Price transactionFee,
            @Nullable Station originStation,
            @Nullable Station destinationStation
    ) {
        this.finalisedOrderId = finalisedOrderId;
        // Only the list argument goes through ImmutableLists.copyOf; the other references,
        // including the Price and Station objects, are stored as given.
        this.lineItems = ImmutableLists.copyOf(lineItems);
        this.paymentDue = paymentDue;
        this.availablePaymentOptions = availablePaymentOptions;
        this.totalPrice = totalPrice;
        this.transactionFee = transactionFee;
        this.originStation = originStation;
        this.destinationStation = destinationStation;
    }

    @Nonnull
    public String getFinalisedOrderId() {
        return finalisedOrderId;
    }

    @Nonnull
    public List<LineItem> getLineItems() {
        return lineItems;
    }

    @Nonnull
    public Price getPaymentDue() {
        return paymentDue;
    }

    @Nonnull
    public PaymentOptions getAvailablePaymentOptions() {
        return availablePaymentOptions;
    }

    @Nonnull
    public Price getTotalPrice() {
        return totalPrice;
    }

    @Nullable
    public Price getTransactionFee() {
        return transactionFee;
    }

    @Nullable
    public Station getOriginStation() {
        return originStation;
    }

    @Nullable
    public Station getDestinationStation() {
        return destinationStation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain FinalisedOrder, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final FinalisedOrder that = (FinalisedOrder) o;

        // Objects.equals is used for every field, so two null fees or two null stations count as
        // equal and no field is dereferenced here.
        return Objects.equals(finalisedOrderId, that.finalisedOrderId)
                && Objects.equals(lineItems, that.lineItems)
                && Objects.equals(paymentDue, that.paymentDue)
                && Objects.equals(availablePaymentOptions, that.availablePaymentOptions)
                && Objects.equals(totalPrice, that.totalPrice)
                && Objects.equals(transactionFee, that.transactionFee)
                && Objects.equals(originStation, that.originStation)
                && Objects.equals(destinationStation, that.destinationStation);
    }

    @Override
    public int hashCode() {
        // Must list the same fields as equals so that equal orders give equal hashes; adding a
        // field to only one of the two breaks hash-based collections.
        return Objects.hash(
            finalisedOrderId,
            lineItems,
            paymentDue,
            availablePaymentOptions,
            totalPrice,
            transactionFee,
            originStation,
            destinationStation);
    }
}
