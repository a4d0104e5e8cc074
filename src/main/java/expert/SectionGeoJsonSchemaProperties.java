/*
 * Holds a single length value, decoded by SectionGeoJsonSchemaPropertiesSerializer, with -1.0
 * standing for a length absent from the input. Equality uses Double.compare and hashing folds the
 * double's bit pattern, so the two stay consistent, including for NaN.
 */
package expert;

import kotlinx.serialization.Serializable;

@Serializable(with = SectionGeoJsonSchemaPropertiesSerializer.class)
public final class SectionGeoJsonSchemaProperties {
    public static final SectionGeoJsonSchemaPropertiesCompanion Companion = new SectionGeoJsonSchemaPropertiesCompanion();
    public final double length;

    // Bit 0 of seen marks whether length was present in the input; otherwise it defaults to -1.
    public SectionGeoJsonSchemaProperties(int seen, double length) {
        // Only bit 1 of the mask matters. For example, seen = 0 gives length -1.0 whatever length
        // was passed.
        if ((1 & seen) == 0) {
            this.length = -1.0d;
        } else {
            this.length = length;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SectionGeoJsonSchemaProperties)) {
            return false;
        }
        SectionGeoJsonSchemaProperties sectionGeoJsonSchemaProperties = (SectionGeoJsonSchemaProperties) other;
        // Uses Double.compare rather than ==, so NaN lengths compare equal while 0.0 and -0.0 do
        // not.
        if (Double.compare(this.length, sectionGeoJsonSchemaProperties.length) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same formula as Double.hashCode: the high 32 bits of the bit pattern XORed with
        // the low 32. For -1.0 the pattern 0xBFF0000000000000 gives 0xBFF00000.
        long doubleToLongBits = Double.doubleToLongBits(this.length);
        return (int) (doubleToLongBits ^ (doubleToLongBits >>> 32));
    }

    @Override
    public final String toString() {
        return "SectionGeoJsonSchemaProperties(length=" + this.length + ")";
    }
}
