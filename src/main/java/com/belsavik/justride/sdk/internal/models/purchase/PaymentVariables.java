/*
 * Bundles a finalised order, the user's login status and the app id into one value with equality
 * over all three. The fields have no setters, so after construction they keep what the constructor
 * was given.
 */
package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.models.account.LoginStatus;

import java.util.Objects;

import javax.annotation.Nonnull;

public class PaymentVariables {
    @Nonnull
    private FinalisedOrderInternal finalisedOrderInternal;
    @Nonnull
    private LoginStatus loginStatus;
    @Nonnull
    private String appId;

    /**
     * Every argument must be non-null: equals calls equals on each of this object's fields without
     * a null check, so a null passed here would throw NullPointerException there.
     */
    public PaymentVariables(
            @Nonnull final FinalisedOrderInternal finalisedOrderInternal,
            @Nonnull final LoginStatus loginStatus,
            @Nonnull final String appId) {
        this.finalisedOrderInternal = finalisedOrderInternal;
        this.loginStatus = loginStatus;
        this.appId = appId;
    }

    @Nonnull
    public FinalisedOrderInternal getFinalisedOrderInternal() {
        return finalisedOrderInternal;
    }

    @Nonnull
    public LoginStatus getLoginStatus() {
        return loginStatus;
    }

    @Nonnull
    public String getAppId() {
        return appId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PaymentVariables that = (PaymentVariables) o;
        // Order equality delegates to FinalisedOrderInternal.equals, which compares all nine of
        // its fields, so two instances with the same order id but different line items or prices
        // are not equal.
        return finalisedOrderInternal.equals(that.finalisedOrderInternal) &&
                loginStatus.equals(that.loginStatus) &&
                appId.equals(that.appId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(finalisedOrderInternal, loginStatus, appId);
    }
}
