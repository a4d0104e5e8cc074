/*
 * Holds one required integer, frequency, read from JSON through kotlinx serialization. The
 * constructor takes the decoder's bitmask of the fields it saw. Equals, hashCode and toString
 * depend on frequency alone.
 */
package aroundme.config;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class AroundMeConfigSpecificFeatureVehiclePositionsJsonEntity {
    public static final VehiclePositionsSerializerCompanion Companion = new VehiclePositionsSerializerCompanion();
    public final int frequency;

    public AroundMeConfigSpecificFeatureVehiclePositionsJsonEntity(int seenFields, int frequency) {
        // The "frequency" field is required
        if (1 != (seenFields & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 1,
                    SpecificFeatureVehiclePositionsJsonEntitySerializer.INSTANCE.getDescriptor());
        }
        this.frequency = frequency;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AroundMeConfigSpecificFeatureVehiclePositionsJsonEntity)) {
            return false;
        }
        AroundMeConfigSpecificFeatureVehiclePositionsJsonEntity other =
                (AroundMeConfigSpecificFeatureVehiclePositionsJsonEntity) o;
        return frequency == other.frequency;
    }

    @Override
    public final int hashCode() {
        // Returning frequency itself keeps hashCode consistent with equals, which compares only
        // that field.
        return frequency;
    }

    @Override
    public final String toString() {
        return "AroundMeConfigSpecificFeatureVehiclePositionsJsonEntity(frequency=" + frequency + ")";
    }
}
