/*
 * Describes one requested item of an order as an immutable value: a product reference, a journey
 * id, a quantity and optional origin and destination ids, with value-based equals and hashCode
 * over all five.
 */
package com.belsavik.justride.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class OrderItem {
    @Nonnull
    private final String productReference;
    @Nonnull
    private final String journeyId;
    /**
     * A boxed Integer, so it can still hold null despite the annotation; nothing here checks it
     * for null or for its sign.
     */
    @Nonnull
    private final Integer quantity;
    @Nullable
    private final Integer originId;
    @Nullable
    private final Integer destinationId;

    public OrderItem(
            @Nonnull String productReference,
            @Nonnull String journeyId,
            @Nonnull Integer quantity,
            @Nullable Integer originId,
            @Nullable Integer destinationId
    ) {
        this.productReference = productReference;
        this.journeyId = journeyId;
        this.quantity = quantity;
        this.originId = originId;
        this.destinationId = destinationId;
    }

    @Nonnull
    public String getProductReference() {
        return productReference;
    }

    @Nonnull
    public String getJourneyId() {
        return journeyId;
    }

    @Nonnull
    public Integer getQuantity() {
        return quantity;
    }

    @Nullable
    public Integer getOriginId() {
        return originId;
    }

    @Nullable
    public Integer getDestinationId() {
        return destinationId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final OrderItem orderItem = (OrderItem) o;
        // Objects.equals compares the boxed Integer fields by value: two separate Integer objects
        // holding 1000 are not == outside the small-value cache, but they still compare equal
        // here.
        return Objects.equals(productReference, orderItem.productReference)
                && Objects.equals(journeyId, orderItem.journeyId)
                && Objects.equals(quantity, orderItem.quantity)
                && Objects.equals(originId, orderItem.originId)
                && Objects.equals(destinationId, orderItem.destinationId);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields as equals, in a fixed order, so equal items share a hash.
        return Objects.hash(productReference, journeyId, quantity, originId, destinationId);
    }
}
