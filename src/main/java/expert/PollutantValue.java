/*
 * Holds two pollutant readings, nox and pm, as floats decoded by PollutantValueSerializer. A
 * reading absent from the input is stored as -1.0. Equality and hashing both work from the float
 * values in ways that agree with each other.
 */
package expert;

import kotlinx.serialization.Serializable;

@Serializable(with = PollutantValueSerializer.class)
public final class PollutantValue {
    public static final PollutantValueCompanion Companion = new PollutantValueCompanion();
    public final float nox;
    public final float pm;

    // Each bit of seen marks a property present in the input; missing ones default to -1.
    public PollutantValue(float nox, float pm, int seen) {
        // Unlike the other constructors here, the mask comes last. Bit 1 is nox and bit 2 is pm,
        // so seen = 2 yields nox = -1.0 and pm as given.
        if ((1 & seen) == 0) {
            this.nox = -1.0f;
        } else {
            this.nox = nox;
        }
        if ((2 & seen) == 0) {
            this.pm = -1.0f;
        } else {
            this.pm = pm;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PollutantValue)) {
            return false;
        }
        PollutantValue pollutantValue = (PollutantValue) other;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==. This
        // agrees with the floatToIntBits values that hashCode uses.
        if (Float.compare(this.nox, pollutantValue.nox) == 0) {
            if (Float.compare(this.pm, pollutantValue.pm) == 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return (Float.floatToIntBits(this.nox) * 31) + Float.floatToIntBits(this.pm);
    }

    @Override
    public final String toString() {
        return "PollutantValue(nox=" + this.nox + ", pm=" + this.pm + ")";
    }
}
