/*
 * Immutable set of seven weekday flags, compared by value. equals checks the days from Monday to
 * Sunday and returns false at the first difference. Only another DaysDomain can be equal, so a
 * SubscriptionDaysDomain with the same flags is not.
 */
package app.domain.report;

import app.aroundme.RequestFactory;

import textutil.StringFormat2;

public final class DaysDomain {

    public final boolean monday;
    public final boolean tuesday;
    public final boolean wednesday;
    public final boolean thursday;
    public final boolean friday;
    public final boolean saturday;
    public final boolean sunday;

    public DaysDomain(final boolean monday, final boolean tuesday, final boolean wednesday, final boolean thursday, final boolean friday, final boolean saturday, final boolean sunday) {
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DaysDomain)) {
            return false;
        }
        final DaysDomain other = (DaysDomain) obj;
        if (this.monday != other.monday) {
            return false;
        }
        if (this.tuesday != other.tuesday) {
            return false;
        }
        if (this.wednesday != other.wednesday) {
            return false;
        }
        if (this.thursday != other.thursday) {
            return false;
        }
        if (this.friday != other.friday) {
            return false;
        }
        if (this.saturday != other.saturday) {
            return false;
        }
        return this.sunday == other.sunday;
    }

    @Override
    public final int hashCode() {
        // Folds the days in order, Monday first, with multiplier 31, counting 1231 for true and
        // 1237 for false. With every flag false the fold is 1237·(31^6+31^5+…+1) in wrapping int
        // arithmetic. Turning only Monday on lowers the hash by 6·31^6 modulo 2^32, so a flag's
        // position in the fold changes the result.
        final int result = ((((((this.monday ? 1231 : 1237) * 31 + (this.tuesday ? 1231 : 1237)) * 31 + (this.wednesday ? 1231 : 1237)) * 31 + (this.thursday ? 1231 : 1237)) * 31 + (this.friday ? 1231 : 1237)) * 31 + (this.saturday ? 1231 : 1237)) * 31;
        return result + (this.sunday ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        final StringBuilder stringBuilder = new StringBuilder("DaysDomain(monday=");
        stringBuilder.append(this.monday);
        stringBuilder.append(", tuesday=");
        stringBuilder.append(this.tuesday);
        stringBuilder.append(", wednesday=");
        // The Wednesday to Sunday values are passed to helpers together with the labels that
        // follow them, in day order, and ")" is the last text handed over.
        RequestFactory.appendBooleans(stringBuilder, this.wednesday, ", thursday=", this.thursday, ", friday=");
        RequestFactory.appendBooleans(stringBuilder, this.friday, ", saturday=", this.saturday, ", sunday=");
        return StringFormat2.appendBooleanAndFinish(stringBuilder, this.sunday, ")");
    }
}
