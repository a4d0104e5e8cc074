package schedule.model;

/**
 * Immutable value holding one int frequency, compared and hashed by that number alone.
 */
public final class ScheduleNextDepartures {

    public final int frequency;

    public ScheduleNextDepartures(int frequency) {
        this.frequency = frequency;
    }

    @Override
    public final String toString() {
        return "ScheduleNextDepartures(frequency=" + this.frequency + ")";
    }

    @Override
    public final int hashCode() {
        // Hash is the frequency itself, so equal frequencies, e.g. 15 and 15, always share a hash.
        return this.frequency;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ScheduleNextDepartures)) return false;
        ScheduleNextDepartures that = (ScheduleNextDepartures) other;
        return this.frequency == that.frequency;
    }
}
