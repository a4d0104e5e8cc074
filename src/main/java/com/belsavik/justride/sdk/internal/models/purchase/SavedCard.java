/*
 * Implements PaymentModel for paying with a card already on file, carrying an immutable token and
 * security code compared by value.
 */
package com.belsavik.justride.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Payment model for a saved card, given by its token and security code.
 */
public class SavedCard implements PaymentModel {

    @Nonnull
    private final String token;
    @Nonnull
    private final String securityCode;

    /**
     * Both values are required non-null, because equals calls token.equals and securityCode.equals
     * directly and would throw on a null field.
     */
    public SavedCard(@Nonnull final String token, @Nonnull final String securityCode) {
        this.token = token;
        this.securityCode = securityCode;
    }

    @Nonnull
    public String getToken() {
        return token;
    }

    @Nonnull
    public String getSecurityCode() {
        return securityCode;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SavedCard savedCard = (SavedCard) o;
        // Equal only when both token and security code match; the same token with a different code
        // gives an unequal object.
        return token.equals(savedCard.token) &&
                securityCode.equals(savedCard.securityCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, securityCode);
    }
}
