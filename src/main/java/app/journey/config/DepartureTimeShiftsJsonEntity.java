/*
 * Immutable JSON value holding two minute counts, earlierMinutes and laterMinutes, that this
 * constructor builds only when both fields are marked as decoded. Equality and hashing compare
 * both ints.
 */
package app.journey.config;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class DepartureTimeShiftsJsonEntity {
    /**
     * Static entry point that callers and the serialization runtime use to reach this type's
     * serializer.
     */
    public static final DepartureTimeShiftsEntityCompanion Companion = new DepartureTimeShiftsEntityCompanion();
    public final int earlierMinutes;
    public final int laterMinutes;

    public DepartureTimeShiftsJsonEntity(int seenFields, int earlierMinutes, int laterMinutes) {
        // Bits 0 and 1 of seenFields mark earlierMinutes and laterMinutes as decoded, and both
        // must be set. A mask of 1 gives 1 & 3 = 1, so the constructor throws the missing-field
        // exception naming the serializer's descriptor.
        if (3 != (seenFields & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, JourneyConfigDepartureTimeShiftsSerializer.INSTANCE.getDescriptor());
        }
        this.earlierMinutes = earlierMinutes;
        this.laterMinutes = laterMinutes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DepartureTimeShiftsJsonEntity)) {
            return false;
        }
        DepartureTimeShiftsJsonEntity departureTimeShiftsJsonEntity = (DepartureTimeShiftsJsonEntity) obj;
        if (this.earlierMinutes != departureTimeShiftsJsonEntity.earlierMinutes) {
            return false;
        }
        return this.laterMinutes == departureTimeShiftsJsonEntity.laterMinutes;
    }

    @Override
    public final int hashCode() {
        return (this.earlierMinutes * 31) + this.laterMinutes;
    }

    @Override
    public final String toString() {
        return "JourneyConfigSpecificFeatureDepartureTimeShiftsJsonEntity(earlierMinutes=" + this.earlierMinutes + ", laterMinutes=" + this.laterMinutes + ")";
    }
}
