/*
 * Deserializable value holding one int, journeySummary. The constructor takes a bitmask of the
 * fields the decoder saw and fails when the single required field is absent. Equality, hash and
 * text form all come from that int alone, so two instances with the same number are
 * interchangeable.
 */
package app.journey.config;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class MinWalkingDurationDisplayEntity {
    public static final MinWalkingDurationDisplayEntityCompanion Companion = new MinWalkingDurationDisplayEntityCompanion();
    public final int journeySummary;

    /**
     * Bit 0 of seen marks journeySummary as present. With seen=1 or seen=3, seen&1 is 1 and the
     * check passes. With seen=0 it throws a missing-field exception built from the serializer's
     * descriptor, and higher bits are ignored.
     */
    public MinWalkingDurationDisplayEntity(int seen, int i) {
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, MinWalkingDurationDisplayJsonEntitySerializer.INSTANCE.getDescriptor());
        }
        this.journeySummary = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MinWalkingDurationDisplayEntity)) {
            return false;
        }
        return this.journeySummary == ((MinWalkingDurationDisplayEntity) obj).journeySummary;
    }

    public final int hashCode() {
        // The int is its own hash, which matches equals comparing only this field.
        return this.journeySummary;
    }

    public final String toString() {
        return "JourneyConfigSpecificFeaturesMinWalkingDurationDisplayJsonEntity(journeySummary=" + this.journeySummary + ")";
    }
}
