/*
 * Immutable query key built from physical modes, networks and a page number. equals, hashCode and
 * toString all use these three fields, plus the fixed ScheduleType.LINES, which is the same for
 * every instance and so never separates two queries.
 */
package app.params;

import java.util.List;

import app.util2.SharedHelpers;
import schedule.model.ScheduleType;

public final class StopQuery {
    public final List physicalModes;
    public final List networks;
    public final int page;

    /**
     * Keeps the given list references as they are. Both lists must be non-null, because equals and
     * hashCode call methods on them.
     */
    public StopQuery(List physicalModes, List networks, int page) {
        ScheduleType screen = ScheduleType.DIRECTIONS;
        this.physicalModes = physicalModes;
        this.networks = networks;
        this.page = page;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof StopQuery) {
                StopQuery query = (StopQuery) other;
                // List.equals checks order as well, so [bus, tram] and [tram, bus] count as
                // different; page 1 and page 2 with the same lists are unequal too.
                if (this.physicalModes.equals(query.physicalModes)
                        && this.networks.equals(query.networks)
                        && this.page == query.page) {
                    ScheduleType screen = ScheduleType.DIRECTIONS;
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 31 before the next part is folded in: the physicalModes hash
        // times 31 and the networks list go through SharedHelpers.combine, page is added, and that
        // sum is multiplied by 31 again.
        int hash = (SharedHelpers.combine(this.physicalModes.hashCode() * 31, 31, this.networks) + this.page) * 31;
        // The LINES hash is added last and is the same for every instance, so it moves all hashes
        // by one offset without changing which queries collide.
        return ScheduleType.LINES.hashCode() + hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Params(physicalModes=");
        builder.append(this.physicalModes);
        builder.append(", networks=");
        builder.append(this.networks);
        builder.append(", page=");
        // Produces for example Params(physicalModes=[..], networks=[..], page=2, screen=LINES).
        builder.append(this.page).append(", screen=");
        builder.append(ScheduleType.LINES);
        builder.append(')');
        return builder.toString();
    }
}
