/*
 * Holds seven boolean flags, one per day from Monday to Sunday, decoded by WeekPatternSerializer
 * with a presence mask. Any day missing from the input counts as false. The fields are declared in
 * a different order from the constructor, but the mask bits, equals, hashCode and toString all run
 * from Monday to Sunday.
 */
package expert;

import kotlinx.serialization.Serializable;

@Serializable(with = WeekPatternSerializer.class)
public final class WeekPattern {
    public static final WeekPatternCompanion Companion = new WeekPatternCompanion();
    public final boolean monday;
    public final boolean saturday;
    public final boolean sunday;
    public final boolean thursday;
    public final boolean tuesday;
    public final boolean wednesday;
    public final boolean friday;

    // Each bit of seen marks a property present in the input; missing ones default to false.
    public WeekPattern(int seen, boolean monday, boolean tuesday, boolean wednesday, boolean thursday, boolean friday, boolean saturday, boolean sunday) {
        // Bit 1 is Monday, and the bit doubles each day up to 64 for Sunday. For example, seen =
        // 31 keeps Monday to Friday as given and forces Saturday and Sunday to false. seen = 0
        // yields all false, indistinguishable from an explicit false on every day.
        if ((1 & seen) == 0) {
            this.monday = false;
        } else {
            this.monday = monday;
        }
        if ((2 & seen) == 0) {
            this.tuesday = false;
        } else {
            this.tuesday = tuesday;
        }
        if ((4 & seen) == 0) {
            this.wednesday = false;
        } else {
            this.wednesday = wednesday;
        }
        if ((8 & seen) == 0) {
            this.thursday = false;
        } else {
            this.thursday = thursday;
        }
        if ((16 & seen) == 0) {
            this.friday = false;
        } else {
            this.friday = friday;
        }
        if ((32 & seen) == 0) {
            this.saturday = false;
        } else {
            this.saturday = saturday;
        }
        if ((seen & 64) == 0) {
            this.sunday = false;
        } else {
            this.sunday = sunday;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WeekPattern)) {
            return false;
        }
        WeekPattern weekPattern = (WeekPattern) other;
        // Compares the days in order and returns false at the first mismatch, so all seven must
        // agree.
        if (this.monday == weekPattern.monday) {
            if (this.tuesday == weekPattern.tuesday) {
                if (this.wednesday == weekPattern.wednesday) {
                    if (this.thursday == weekPattern.thursday) {
                        if (this.friday == weekPattern.friday) {
                            if (this.saturday == weekPattern.saturday) {
                                if (this.sunday == weekPattern.sunday) {
                                    return true;
                                }
                                return false;
                            }
                            return false;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds each day as 1231 for true or 1237 for false with multiplier 31, Monday first and
        // Sunday last. The result therefore depends on which days are set, not just how many:
        // Monday-only and Sunday-only hash differently. The arithmetic wraps on int overflow.
        return ((((((((((((this.monday ? 1231 : 1237) * 31) + (this.tuesday ? 1231 : 1237)) * 31) + (this.wednesday ? 1231 : 1237)) * 31) + (this.thursday ? 1231 : 1237)) * 31) + (this.friday ? 1231 : 1237)) * 31) + (this.saturday ? 1231 : 1237)) * 31) + (this.sunday ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        // Prints the days from Monday to Sunday regardless of field declaration order, for example
        // WeekPattern(monday=true, tuesday=false, and so on).
        StringBuilder builder = new StringBuilder("WeekPattern(monday=");
        builder.append(this.monday);
        builder.append(", tuesday=");
        builder.append(this.tuesday);
        builder.append(", wednesday=");
        builder.append(this.wednesday).append(", thursday=").append(this.thursday).append(", friday=");
        builder.append(this.friday).append(", saturday=").append(this.saturday).append(", sunday=");
        return builder.append(this.sunday).append(")").toString();
    }
}
