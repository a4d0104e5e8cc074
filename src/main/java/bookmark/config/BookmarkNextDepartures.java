/*
 * Immutable single-int value for the next-departures frequency, with equality, hash and string
 * form taken from that int alone.
 */
package bookmark.config;


public final class BookmarkNextDepartures {

    public final int frequency;

    public BookmarkNextDepartures(int frequency) {
        this.frequency = frequency;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookmarkNextDepartures)) {
            return false;
        }
        return this.frequency == ((BookmarkNextDepartures) obj).frequency;
    }

    public final int hashCode() {
        // The hash is the frequency itself, so equal values hash alike.
        return this.frequency;
    }

    public final String toString() {
        return "BookmarkNextDepartures(frequency=" + this.frequency + ")";
    }
}
