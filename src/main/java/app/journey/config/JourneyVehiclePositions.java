/*
 * Immutable holder of one int, frequency, equal and hashed by that value alone.
 */
package app.journey.config;


public final class JourneyVehiclePositions {
    public final int frequency;

    public JourneyVehiclePositions(int frequency) {
        this.frequency = frequency;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JourneyVehiclePositions)) {
            return false;
        }
        return this.frequency == ((JourneyVehiclePositions) obj).frequency;
    }

    @Override
    public final int hashCode() {
        // The hash is frequency itself, so frequency 30 hashes to 30 and any two equal instances
        // collide, as equals requires.
        return this.frequency;
    }

    @Override
    public final String toString() {
        return "JourneyVehiclePositions(frequency=" + this.frequency + ")";
    }
}
