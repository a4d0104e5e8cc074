/*
 * Immutable wrapper around one int, journeySummary, compared and hashed by that value alone, with
 * no range check on it.
 */
package app.journey.config;


public final class JourneyMinWalkingDurationDisplay {
    public final int journeySummary;

    public JourneyMinWalkingDurationDisplay(int journeySummary) {
        this.journeySummary = journeySummary;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JourneyMinWalkingDurationDisplay)) {
            return false;
        }
        return this.journeySummary == ((JourneyMinWalkingDurationDisplay) obj).journeySummary;
    }

    @Override
    public final int hashCode() {
        // The hash is the int itself, so journeySummary 5 hashes to 5 and equal values always
        // share a hash.
        return this.journeySummary;
    }

    @Override
    public final String toString() {
        return "JourneyMinWalkingDurationDisplay(journeySummary=" + this.journeySummary + ")";
    }
}
