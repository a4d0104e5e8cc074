/*
 * Exposes the kotlinx.serialization serializer for SubscriptionEntity through
 * SubscriptionEntity.Companion.
 */
package app.network;

import kotlinx.serialization.KSerializer;

public final class AlertSerializerHolder {
    public final KSerializer<SubscriptionEntity> serializer() {
        return SubscriptionEntity.Companion.serializer();
    }
}
