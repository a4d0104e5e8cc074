/*
 * Groups eight int values, one per weight and italic variant of a font family, into an immutable
 * value with field-wise equality, a hash and a readable string. All fields are plain ints, so
 * swapping two constructor arguments still compiles without any warning.
 */
package bookmark.config;


public final class BookmarkFontFamily {
    public final int bold;
    public final int boldItalic;
    public final int italic;
    public final int light;
    public final int lightItalic;
    public final int regular;
    public final int semiBold;
    public final int semiBoldItalic;

    /**
     * Arguments run from light to bold, each upright value before its italic one, which differs
     * from the alphabetical order of the field declarations above.
     */
    public BookmarkFontFamily(int light, int lightItalic, int regular, int italic, int semiBold, int semiBoldItalic, int bold, int boldItalic) {
        this.light = light;
        this.lightItalic = lightItalic;
        this.regular = regular;
        this.italic = italic;
        this.semiBold = semiBold;
        this.semiBoldItalic = semiBoldItalic;
        this.bold = bold;
        this.boldItalic = boldItalic;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookmarkFontFamily)) {
            return false;
        }
        BookmarkFontFamily bookmarkFontFamily = (BookmarkFontFamily) obj;
        // Two families are equal only when all eight values match pairwise.
        return this.light == bookmarkFontFamily.light && this.lightItalic == bookmarkFontFamily.lightItalic && this.regular == bookmarkFontFamily.regular && this.italic == bookmarkFontFamily.italic && this.semiBold == bookmarkFontFamily.semiBold && this.semiBoldItalic == bookmarkFontFamily.semiBoldItalic && this.bold == bookmarkFontFamily.bold && this.boldItalic == bookmarkFontFamily.boldItalic;
    }

    public final int hashCode() {
        // Folds the fields in constructor order as a base-31 polynomial with int overflow
        // wrapping; light = 1 with all else 0 gives 31^7 = 27512614111, which wraps to 1742810335,
        // while boldItalic = 1 alone gives 1.
        return (((((((((((((this.light * 31) + this.lightItalic) * 31) + this.regular) * 31) + this.italic) * 31) + this.semiBold) * 31) + this.semiBoldItalic) * 31) + this.bold) * 31) + this.boldItalic;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("BookmarkFontFamily(light=");
        sb.append(this.light);
        sb.append(", lightItalic=");
        sb.append(this.lightItalic);
        sb.append(", regular=");
        sb.append(this.regular).append(", italic=").append(this.italic).append(", semiBold=");
        sb.append(this.semiBold).append(", semiBoldItalic=").append(this.semiBoldItalic).append(", bold=");
        sb.append(this.bold);
        sb.append(", boldItalic=");
        sb.append(this.boldItalic);
        sb.append(")");
        return sb.toString();
    }
}
