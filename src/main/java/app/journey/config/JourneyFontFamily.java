/*
 * Immutable set of eight int values, one for each weight and slant from light to boldItalic.
 * Equality, hashing and text output all cover the eight values.
 */
package app.journey.config;


public final class JourneyFontFamily {
    public final int bold;
    public final int boldItalic;
    public final int italic;
    public final int light;
    public final int lightItalic;
    public final int regular;
    public final int semiBold;
    public final int semiBoldItalic;

    /**
     * The parameter order differs from the alphabetical field declarations above. It runs light,
     * lightItalic, regular, italic, semiBold, semiBoldItalic, bold, boldItalic, and positional
     * callers must follow this order.
     */
    public JourneyFontFamily(int light, int lightItalic, int regular, int italic, int semiBold, int semiBoldItalic, int bold, int boldItalic) {
        this.light = light;
        this.lightItalic = lightItalic;
        this.regular = regular;
        this.italic = italic;
        this.semiBold = semiBold;
        this.semiBoldItalic = semiBoldItalic;
        this.bold = bold;
        this.boldItalic = boldItalic;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JourneyFontFamily)) {
            return false;
        }
        JourneyFontFamily journeyFontFamily = (JourneyFontFamily) obj;
        // Fields are compared in constructor order and the first mismatch returns false, so all
        // eight must match for the objects to be equal.
        if (this.light != journeyFontFamily.light) {
            return false;
        }
        if (this.lightItalic != journeyFontFamily.lightItalic) {
            return false;
        }
        if (this.regular != journeyFontFamily.regular) {
            return false;
        }
        if (this.italic != journeyFontFamily.italic) {
            return false;
        }
        if (this.semiBold != journeyFontFamily.semiBold) {
            return false;
        }
        if (this.semiBoldItalic != journeyFontFamily.semiBoldItalic) {
            return false;
        }
        if (this.bold != journeyFontFamily.bold) {
            return false;
        }
        return this.boldItalic == journeyFontFamily.boldItalic;
    }

    @Override
    public final int hashCode() {
        // Polynomial hash with multiplier 31 in constructor order, light first. With light 1 and
        // every other value 0, the result is 31 to the seventh power, which exceeds int range and
        // wraps.
        return (((((((((((((this.light * 31) + this.lightItalic) * 31) + this.regular) * 31) + this.italic) * 31) + this.semiBold) * 31) + this.semiBoldItalic) * 31) + this.bold) * 31) + this.boldItalic;
    }

    @Override
    public final String toString() {
        // Lists the fields in constructor order, the same order that equals and hashCode use.
        return "JourneyFontFamily(light=" + this.light + ", lightItalic=" + this.lightItalic + ", regular=" + this.regular + ", italic=" + this.italic + ", semiBold=" + this.semiBold + ", semiBoldItalic=" + this.semiBoldItalic + ", bold=" + this.bold + ", boldItalic=" + this.boldItalic + ")";
    }
}
