/*
 * Exposes the kotlinx.serialization serializer for SubscriberResponseEntity through its Companion.
 */
package app.network;

import kotlinx.serialization.KSerializer;

public final class TimeSerializerHolder {
    public final KSerializer<SubscriberResponseEntity> serializer() {
        return SubscriberResponseEntity.Companion.serializer();
    }
}
