/*
 * JSON value carrying one required int, frequency, that is constructed only once the decoder
 * reports the field as seen. Equality and hashing use frequency alone.
 */
package app.journey.config;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class VehiclePositionsJsonEntity {
    /**
     * Shared static entry point for reaching this type's serializer.
     */
    public static final VehiclePositionsEntityCompanion Companion = new VehiclePositionsEntityCompanion();
    public final int frequency;

    public VehiclePositionsJsonEntity(int seenFields, int frequency) {
        // Only bit 0 matters. A mask of 2 gives 2 & 1 = 0 and raises the missing-field exception
        // with the serializer's descriptor, while 3 gives 1 and construction continues.
        if (1 != (seenFields & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 1, JourneyConfigVehiclePositionsSerializer.INSTANCE.getDescriptor());
        }
        this.frequency = frequency;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VehiclePositionsJsonEntity)) {
            return false;
        }
        return this.frequency == ((VehiclePositionsJsonEntity) obj).frequency;
    }

    @Override
    public final int hashCode() {
        return this.frequency;
    }

    @Override
    public final String toString() {
        return "JourneyConfigSpecificFeatureVehiclePositionsJsonEntity(frequency=" + this.frequency + ")";
    }
}
