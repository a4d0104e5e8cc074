/*
 * Serializable holder of a single int frequency. Instances come from the two-argument constructor,
 * which throws unless the frequency field was present, and the Companion supplies
 * VehiclePositionsFeatureSerializer.
 */
package schedule.model;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class ScheduleConfigSpecificFeatureVehiclePositionsJsonEntity {

    public static final ScheduleConfigVehicleSerializers Companion;

    public final int frequency;

    @Override
    public final String toString() {
        return "ScheduleConfigSpecificFeatureVehiclePositionsJsonEntity(frequency=" + this.frequency + ")";
    }

    @Override
    public final int hashCode() {
        // Hash equals the frequency, e.g. 10 hashes to 10, consistent with equals comparing only
        // frequency.
        return this.frequency;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ScheduleConfigSpecificFeatureVehiclePositionsJsonEntity)) return false;
        ScheduleConfigSpecificFeatureVehiclePositionsJsonEntity that = (ScheduleConfigSpecificFeatureVehiclePositionsJsonEntity) other;
        return this.frequency == that.frequency;
    }

    // seen: bit mask of the fields present in the decoded input
    public ScheduleConfigSpecificFeatureVehiclePositionsJsonEntity(int seen, int frequency) {
        // Bit 0 stands for frequency: seen=2 has bit 0 clear and throws the missing-field
        // exception with required mask 1, while seen=3 passes.
        if ((seen & 1) == 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, VehiclePositionsFeatureSerializer.INSTANCE.getDescriptor());
        }
        this.frequency = frequency;
    }

    static {
        Companion = new ScheduleConfigVehicleSerializers();
    }
}
