/*
 * Immutable value holding one boolean flag, with value-based equality, hashing and a readable
 * toString.
 */
package schedule.model;

public final class ScheduleBookmarkDisplay {

    public final boolean home;

    public ScheduleBookmarkDisplay(boolean home) {
        this.home = home;
    }

    @Override
    public final String toString() {
        return "ScheduleBookmarkDisplay(home=" + this.home + ")";
    }

    @Override
    public final int hashCode() {
        // These are the values Boolean.hashCode gives, so true and false hash differently and
        // equal instances hash alike.
        if (this.home) return 1231;
        else return 1237;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ScheduleBookmarkDisplay)) return false;
        ScheduleBookmarkDisplay that = (ScheduleBookmarkDisplay) other;
        return this.home == that.home;
    }
}
