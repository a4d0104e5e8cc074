/*
 * Immutable value holding one int frequency, with equality, hash and toString all based on that
 * number.
 */
package schedule.model;

public final class ScheduleVehiclePositions {

    public final int frequency;

    public ScheduleVehiclePositions(int frequency) {
        this.frequency = frequency;
    }

    @Override
    public final String toString() {
        return "ScheduleVehiclePositions(frequency=" + this.frequency + ")";
    }

    @Override
    public final int hashCode() {
        // Returns the frequency unchanged, e.g. 20 hashes to 20, so two instances equal under
        // equals always hash alike.
        return this.frequency;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ScheduleVehiclePositions)) return false;
        ScheduleVehiclePositions that = (ScheduleVehiclePositions) other;
        return this.frequency == that.frequency;
    }
}
