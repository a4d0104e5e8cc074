/*
 * Gives access to the kotlinx.serialization serializer of SubscriptionDaysEntity through that
 * class's Companion field, which holds an instance of this class.
 */
package app.network;

import kotlinx.serialization.KSerializer;

public final class SubscriptionDaysSerializerHolder {
    public final KSerializer<SubscriptionDaysEntity> serializer() {
        return SubscriptionDaysEntity.Companion.serializer();
    }
}
