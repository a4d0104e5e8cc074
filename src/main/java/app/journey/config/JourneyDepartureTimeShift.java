/*
 * Immutable model of two minute offsets, earlierMinutes and laterMinutes, shaped like
 * DepartureTimeShiftsJsonEntity but with no serializer or field-presence check.
 */
package app.journey.config;

public final class JourneyDepartureTimeShift {
    public final int earlierMinutes;
    public final int laterMinutes;

    /**
     * Accepts any int values, including zero or negatives, because no range is enforced.
     */
    public JourneyDepartureTimeShift(int earlierMinutes, int laterMinutes) {
        this.earlierMinutes = earlierMinutes;
        this.laterMinutes = laterMinutes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JourneyDepartureTimeShift)) {
            return false;
        }
        JourneyDepartureTimeShift journeyDepartureTimeShift = (JourneyDepartureTimeShift) obj;
        if (this.earlierMinutes != journeyDepartureTimeShift.earlierMinutes) {
            return false;
        }
        return this.laterMinutes == journeyDepartureTimeShift.laterMinutes;
    }

    @Override
    public final int hashCode() {
        // earlierMinutes 15 and laterMinutes 30 hash to 15 * 31 + 30 = 495. Larger values simply
        // wrap on int overflow.
        return (this.earlierMinutes * 31) + this.laterMinutes;
    }

    @Override
    public final String toString() {
        return "JourneyDepartureTimeShift(earlierMinutes=" + this.earlierMinutes + ", laterMinutes=" + this.laterMinutes + ")";
    }
}
