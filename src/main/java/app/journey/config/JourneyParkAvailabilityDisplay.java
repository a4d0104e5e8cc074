/*
 * Immutable wrapper around one boolean flag, prm, compared by value.
 */
package app.journey.config;

public final class JourneyParkAvailabilityDisplay {
    public final boolean prm;

    public JourneyParkAvailabilityDisplay(boolean prm) {
        this.prm = prm;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JourneyParkAvailabilityDisplay)) {
            return false;
        }
        return this.prm == ((JourneyParkAvailabilityDisplay) obj).prm;
    }

    @Override
    public final int hashCode() {
        // Hashes like Boolean.hashCode, 1231 when prm is true and 1237 when false, so the two
        // possible values hash differently.
        return this.prm ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        return "JourneyParkAvailabilityDisplay(prm=" + this.prm + ")";
    }
}
