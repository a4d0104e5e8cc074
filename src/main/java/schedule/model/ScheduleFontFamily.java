/*
 * Immutable set of eight int values, one for each weight and style pairing from light to bold
 * italic. Equality compares all eight, and the hash folds them in declaration order.
 */
package schedule.model;

public final class ScheduleFontFamily {

    public final int light;
    public final int lightItalic;
    public final int regular;
    public final int italic;
    public final int semiBold;
    public final int semiBoldItalic;
    public final int bold;
    public final int boldItalic;

    /**
     * All eight parameters share the int type, so swapping two arguments still compiles but
     * assigns a value to the wrong style; keep call sites in this order.
     */
    public ScheduleFontFamily(int light, int lightItalic, int regular, int italic, int semiBold, int semiBoldItalic, int bold, int boldItalic) {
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
    public final String toString() {
        return "ScheduleFontFamily(light=" + this.light + ", lightItalic=" + this.lightItalic + ", regular=" + this.regular + ", italic=" + this.italic + ", semiBold=" + this.semiBold + ", semiBoldItalic=" + this.semiBoldItalic + ", bold=" + this.bold + ", boldItalic=" + this.boldItalic + ")";
    }

    @Override
    public final int hashCode() {
        // Folds each field as result = 31 * result + field in declaration order. With bold=1,
        // boldItalic=2 and the rest 0, the result is 31*1+2 = 33. Larger values wrap on int
        // overflow, which keeps the hash consistent with equals.
        int result = this.light;
        result = 31 * result + this.lightItalic;
        result = 31 * result + this.regular;
        result = 31 * result + this.italic;
        result = 31 * result + this.semiBold;
        result = 31 * result + this.semiBoldItalic;
        result = 31 * result + this.bold;
        result = 31 * result + this.boldItalic;
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ScheduleFontFamily)) return false;
        ScheduleFontFamily that = (ScheduleFontFamily) other;
        // Every field must match for equality; the first differing one returns false.
        if (this.light != that.light) return false;
        if (this.lightItalic != that.lightItalic) return false;
        if (this.regular != that.regular) return false;
        if (this.italic != that.italic) return false;
        if (this.semiBold != that.semiBold) return false;
        if (this.semiBoldItalic != that.semiBoldItalic) return false;
        if (this.bold != that.bold) return false;
        return this.boldItalic == that.boldItalic;
    }
}
