package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.models.brand_data.Station;
import com.belsavik.justride.sdk.models.purchase.LineItem;
import com.belsavik.justride.sdk.models.purchase.PaymentOptions;
import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Internal class representing a {@link com.belsavik.justride.sdk.models.purchase.FinalisedOrder}.
 */
public class FinalisedOrderInternal {

    @Nonnull
    private final String finalisedOrderId;
    @Nonnull
    private final List<LineItem> lineItems;
    @Nonnull
    private final Price paymentDue;
    @Nonnull
    private final PaymentOptions availablePaymentOptions;
    @Nonnull
    private final Price totalPrice;
    @Nullable
    private final Price transactionFee;
    @Nullable
    private final Station originStation;
    @Nullable
    private final Station destinationStation;
    @Nullable
    private final String storedValueLedgerPosition;

    public FinalisedOrderInternal(
            @Nonnull final String finalisedOrderId,
            @Nonnull final List<LineItem> lineItems,
            @Nonnull final Price paymentDue,
            @Nonnull final PaymentOptions availablePaymentOptions,
            @Nonnull final Price totalPrice,
            @Nullable final Price transactionFee,
            @Nullable final Station originStation,
            @Nullable final Station destinationStation,
            @Nullable final String storedValueLedgerPosition
    ) {
        this.finalisedOrderId = finalisedOrderId;
        // The list is kept by reference. Later changes to the caller's list show through
        // getLineItems and change the results of equals and hashCode.
        this.lineItems = lineItems;
        this.paymentDue = paymentDue;
        this.availablePaymentOptions = availablePaymentOptions;
        this.totalPrice = totalPrice;
        this.transactionFee = transactionFee;
        this.originStation = originStation;
        this.destinationStation = destinationStation;
        this.storedValueLedgerPosition = storedValueLedgerPosition;
    }

    /**
     * Returns the finalised order id.
     *
     * @return the finalised order id.
     */
    @Nonnull
    public String getFinalisedOrderId() {
        return finalisedOrderId;
    }

    /**
     * Returns the {@link LineItem}s contained in the order.
     *
     * @return the line items.
     */
    @Nonnull
    public List<LineItem> getLineItems() {
        return lineItems;
    }

    /**
     * Returns the amount to be paid.
     *
     * @return the amount outstanding to be paid.
     */
    @Nonnull
    public Price getPaymentDue() {
        return paymentDue;
    }

    /**
     * Returns the {@link PaymentOptions}s available to pay for the order.
     *
     * @return the payment options available.
     */
    @Nonnull
    public PaymentOptions getAvailablePaymentOptions() {
        return availablePaymentOptions;
    }

    /**
     * Returns the total price of the order.
     *
     * @return the total price.
     */
    @Nonnull
    public Price getTotalPrice() {
        return totalPrice;
    }

    /**
     * Returns the transaction fee to be applied to the price of the order.
     *
     * @return the transaction fee if present, null otherwise.
     */
    @Nullable
    public Price getTransactionFee() {
        return transactionFee;
    }

    /**
     * Returns the origin {@link Station}.
     *
     * @return the origin {@link Station} if present, null otherwise.
     */
    @Nullable
    public Station getOriginStation() {
        return originStation;
    }

    /**
     * Returns the destination {@link Station}.
     *
     * @return the destination {@link Station} if present, null otherwise.
     */
    @Nullable
    public Station getDestinationStation() {
        return destinationStation;
    }

    /**
     * Returns the finalised order's stored value ledger position.
     *
     * @return the stored value ledger position if present, null otherwise.
     */
    @Nullable
    public String getStoredValueLedgerPosition() {
        return storedValueLedgerPosition;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // FinalisedOrderInternal, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final FinalisedOrderInternal that = (FinalisedOrderInternal) o;
        // The five non-null fields are compared with their own equals. The four nullable ones go
        // through Objects.equals, where two nulls count as equal and null never equals a value.
        return finalisedOrderId.equals(that.finalisedOrderId) &&
                lineItems.equals(that.lineItems) &&
                paymentDue.equals(that.paymentDue) &&
                availablePaymentOptions.equals(that.availablePaymentOptions) &&
                totalPrice.equals(that.totalPrice) &&
                Objects.equals(transactionFee, that.transactionFee) &&
                Objects.equals(originStation, that.originStation) &&
                Objects.equals(destinationStation, that.destinationStation) &&
                Objects.equals(storedValueLedgerPosition, that.storedValueLedgerPosition);
    }

    @Override
    public int hashCode() {
        // This hashes exactly the nine fields that equals compares, so equal orders always give
        // equal hash codes. A field added to one method must be added to the other.
        return Objects.hash(
                finalisedOrderId,
                lineItems,
                paymentDue,
                availablePaymentOptions,
                totalPrice,
                transactionFee,
                originStation,
                destinationStation,
                storedValueLedgerPosition);
    }
}
