/*
 * Immutable pair of flags, autocompletion and home, compared field by field in equals.
 */
package app.journey.config;

public final class JourneyBookmarkDisplay {
    public final boolean autocompletion;
    public final boolean home;

    public JourneyBookmarkDisplay(boolean autocompletion, boolean home) {
        this.autocompletion = autocompletion;
        this.home = home;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JourneyBookmarkDisplay)) {
            return false;
        }
        JourneyBookmarkDisplay journeyBookmarkDisplay = (JourneyBookmarkDisplay) obj;
        // autocompletion is checked first, and a difference in either flag makes the two objects
        // unequal.
        if (this.autocompletion != journeyBookmarkDisplay.autocompletion) {
            return false;
        }
        return this.home == journeyBookmarkDisplay.home;
    }

    @Override
    public final int hashCode() {
        // Each flag hashes like Boolean.hashCode, 1231 for true and 1237 for false, and the two
        // are combined with 31. With autocompletion true and home false the hash is 1231 * 31 +
        // 1237 = 39398.
        return ((this.autocompletion ? 1231 : 1237) * 31) + (this.home ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "JourneyBookmarkDisplay(autocompletion=" + this.autocompletion + ", home=" + this.home + ")";
    }
}
