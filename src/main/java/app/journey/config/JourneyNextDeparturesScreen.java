/*
 * Immutable holder of one int, frequency, with equality and hashing based only on that value.
 */
package app.journey.config;


public final class JourneyNextDeparturesScreen {
    public final int frequency;

    public JourneyNextDeparturesScreen(int frequency) {
        this.frequency = frequency;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JourneyNextDeparturesScreen)) {
            return false;
        }
        return this.frequency == ((JourneyNextDeparturesScreen) obj).frequency;
    }

    @Override
    public final int hashCode() {
        // Returns frequency unchanged, so frequency 60 hashes to 60, which keeps hashing
        // consistent with equals.
        return this.frequency;
    }

    @Override
    public final String toString() {
        return "JourneyNextDeparturesScreen(frequency=" + this.frequency + ")";
    }
}
