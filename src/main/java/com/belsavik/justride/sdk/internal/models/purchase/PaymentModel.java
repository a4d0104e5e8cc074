package com.belsavik.justride.sdk.internal.models.purchase;

/**
 * A way of paying for an order (e.g. a {@link SavedCard}).
 */
public interface PaymentModel {
}
