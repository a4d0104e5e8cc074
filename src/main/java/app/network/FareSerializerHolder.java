/*
 * Gives the kotlinx.serialization serializer of TimeSlotEntity via its Companion.
 */
package app.network;

import kotlinx.serialization.KSerializer;

public final class FareSerializerHolder {
    public final KSerializer<TimeSlotEntity> serializer() {
        return TimeSlotEntity.Companion.serializer();
    }
}
