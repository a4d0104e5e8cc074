/*
 * Immutable schedule at a terminus: a reference time, three direction strings, a raw list of
 * passages and a route id. equals calls equals on each of this object's six fields in declaration
 * order. All six must therefore be non-null here, or it throws NullPointerException. Joda's
 * DateTime.equals also compares chronology and zone, so the same instant in different zones is not
 * equal.
 */
package app.domain2;

import java.util.ArrayList;

import org.joda.time.DateTime;

import app.util2.SharedHelpers;

public final class TerminusScheduleDomain {

    public final DateTime currentDateTime;
    public final String direction;
    public final String directionId;
    public final String directionType;
    public final ArrayList passages;
    public final String routeId;

    public TerminusScheduleDomain(final DateTime currentDateTime, final String direction, final String directionId, final String directionType, final ArrayList passages, final String routeId) {
        this.currentDateTime = currentDateTime;
        this.direction = direction;
        this.directionId = directionId;
        this.directionType = directionType;
        this.passages = passages;
        this.routeId = routeId;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TerminusScheduleDomain)) {
            return false;
        }
        final TerminusScheduleDomain other = (TerminusScheduleDomain) obj;
        if (!this.currentDateTime.equals(other.currentDateTime)) {
            return false;
        }
        if (!this.direction.equals(other.direction)) {
            return false;
        }
        if (!this.directionId.equals(other.directionId)) {
            return false;
        }
        if (!this.directionType.equals(other.directionType)) {
            return false;
        }
        if (!this.passages.equals(other.passages)) {
            return false;
        }
        return this.routeId.equals(other.routeId);
    }

    @Override
    public final int hashCode() {
        // Starts from the time's hash times 31. The three direction strings then go through
        // SharedHelpers.combine with 31 and the passages through combineListHash, in field order,
        // and routeId's hash is added last, so reordering these steps changes every hash.
        final int result = this.currentDateTime.hashCode() * 31;
        final String string = this.direction;
        final int result2 = SharedHelpers.combine(result, 31, string);
        final String string2 = this.directionId;
        final int result3 = SharedHelpers.combine(result2, 31, string2);
        final String string3 = this.directionType;
        final int result4 = SharedHelpers.combine(result3, 31, string3);
        final int result5 = SharedHelpers.combineListHash(this.passages, result4, 31);
        return result5 + this.routeId.hashCode();
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder("TerminusScheduleDomain(currentDateTime=")
                .append(this.currentDateTime)
                .append(", direction=")
                .append(this.direction)
                .append(", directionId=");
        // directionId and directionType are passed to the helper with the labels that follow them,
        // so the text keeps declaration order before passages and routeId are appended.
        SharedHelpers.appendPair(builder, this.directionId, ", directionType=", this.directionType, ", passages=");
        return builder.append(this.passages)
                .append(", routeId=")
                .append(this.routeId)
                .append(")")
                .toString();
    }
}
