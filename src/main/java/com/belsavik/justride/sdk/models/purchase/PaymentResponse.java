/*
 * Carries the outcome of a payment request: a required result code plus an optional purchase id,
 * merchant reference and 3DS1 challenge. Fields are final and exposed only through getters, and
 * equals and hashCode compare all four.
 */
package com.belsavik.justride.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PaymentResponse {
    @Nonnull
    private final String result;
    @Nullable
    private final String purchaseId;
    @Nullable
    private final String merchantReference;
    /**
     * May be null; equals still works because it compares this field with Objects.equals, and
     * callers must test getThreeDS1Challenge for null before using it.
     */
    @Nullable
    private final ThreeDS1Challenge threeDS1Challenge;

    /**
     * @param result
     *  the result code for the payment request
     * @param purchaseId
     *  an identifier for the purchase
     * @param merchantReference
     *  the merchant reference code for the purchase
     * @param threeDS1Challenge
     *  an object containing information required for a 3DS1 challenge
     */
    public PaymentResponse(
        @Nonnull String result,
        @Nullable String purchaseId,
        @Nullable String merchantReference,
        @Nullable ThreeDS1Challenge threeDS1Challenge
    ) {
        this.result = result;
        this.purchaseId = purchaseId;
        this.merchantReference = merchantReference;
        this.threeDS1Challenge = threeDS1Challenge;
    }

    @Nonnull
    public String getResult() {
        return result;
    }

    @Nullable
    public String getPurchaseId() {
        return purchaseId;
    }

    @Nullable
    public String getMerchantReference() {
        return merchantReference;
    }

    @Nullable
    public ThreeDS1Challenge getThreeDS1Challenge() {
        return threeDS1Challenge;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PaymentResponse that = (PaymentResponse) o;
        // result is dereferenced directly, relying on its non-null annotation, while the three
        // nullable fields use Objects.equals; so two responses with the same result and both
        // purchase ids null compare equal.
        return result.equals(that.result)
                && Objects.equals(purchaseId, that.purchaseId)
                && Objects.equals(merchantReference, that.merchantReference)
                && Objects.equals(threeDS1Challenge, that.threeDS1Challenge);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal responses hash alike.
        return Objects.hash(result, purchaseId, merchantReference, threeDS1Challenge);
    }
}
