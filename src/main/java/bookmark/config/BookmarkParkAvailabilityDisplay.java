/*
 * Immutable wrapper around one boolean flag, with equality, hash and string form based on that
 * flag alone.
 */
package bookmark.config;

public final class BookmarkParkAvailabilityDisplay {
    public final boolean prm;

    public BookmarkParkAvailabilityDisplay(boolean prm) {
        this.prm = prm;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookmarkParkAvailabilityDisplay)) {
            return false;
        }
        return this.prm == ((BookmarkParkAvailabilityDisplay) obj).prm;
    }

    public final int hashCode() {
        // Uses the same 1231 and 1237 pair as Boolean.hashCode, so true and false hash
        // differently.
        return this.prm ? 1231 : 1237;
    }

    public final String toString() {
        return "BookmarkParkAvailabilityDisplay(prm=" + this.prm + ")";
    }
}
