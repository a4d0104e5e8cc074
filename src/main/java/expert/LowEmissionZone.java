/*
 * Holds a single onPath flag, decoded by LowEmissionZoneSerializer. The serializer passes a
 * presence mask, so a flag absent from the input reads as false. Equality, hashing and toString
 * all depend on that one field.
 */
package expert;

import kotlinx.serialization.Serializable;

/**
 * Binds the type to LowEmissionZoneSerializer instead of a generated serializer, matching what the
 * Companion's serializer() returns.
 */
@Serializable(with = LowEmissionZoneSerializer.class)
public final class LowEmissionZone {
    public static final LowEmissionZoneCompanion Companion = new LowEmissionZoneCompanion();
    public final boolean onPath;

    // Bit 0 of seen marks whether onPath was present in the input; otherwise it defaults to false.
    public LowEmissionZone(int seen, boolean onPath) {
        if ((1 & seen) == 0) {
            this.onPath = false;
        } else {
            this.onPath = onPath;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LowEmissionZone)) {
            return false;
        }
        LowEmissionZone lowEmissionZone = (LowEmissionZone) other;
        if (this.onPath == lowEmissionZone.onPath) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same constants as Boolean.hashCode, so instances that are equal by onPath hash
        // alike.
        return this.onPath ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        return "LowEmissionZone(onPath=" + this.onPath + ")";
    }
}
