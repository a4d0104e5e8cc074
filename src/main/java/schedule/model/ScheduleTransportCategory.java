/*
 * Immutable value pairing two int ids with a list of modes and a list of networks. Equality and
 * hashing cover all four fields.
 */
package schedule.model;

import java.util.List;

public final class ScheduleTransportCategory {

    public final int iconRes;
    public final int nameRes;
    /**
     * Declared as Object but only ever set from the constructor's List parameter, so equals and
     * hashCode follow the list contract.
     */
    public final Object modes;
    public final List networks;

    /**
     * Both lists must be non-null; hashCode and equals call methods on them directly and would
     * throw NullPointerException.
     */
    public ScheduleTransportCategory(int iconRes, int nameRes, List modes, List networks) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.modes = modes;
        this.networks = networks;
    }

    @Override
    public final String toString() {
        return "ScheduleTransportCategory(iconRes=" + this.iconRes + ", nameRes=" + this.nameRes + ", modes=" + this.modes + ", networks=" + this.networks + ")";
    }

    @Override
    public final int hashCode() {
        // Combines fields as 31 * result + next. With iconRes=2, nameRes=3 and both lists empty
        // (an empty list hashes to 1), the steps give 2, 65, 2016, 62497.
        int result = this.iconRes;
        result = 31 * result + this.nameRes;
        result = 31 * result + this.modes.hashCode();
        result = 31 * result + this.networks.hashCode();
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ScheduleTransportCategory)) return false;
        ScheduleTransportCategory that = (ScheduleTransportCategory) other;
        if (this.iconRes != that.iconRes) return false;
        if (this.nameRes != that.nameRes) return false;
        // List equality is element by element in order, so the same modes in another order make
        // the categories unequal.
        if (!this.modes.equals(that.modes)) return false;
        return this.networks.equals(that.networks);
    }
}
