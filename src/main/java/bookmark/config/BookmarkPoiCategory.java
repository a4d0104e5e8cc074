/*
 * Pairs an int name value with a list of subcategories as an immutable value whose equality and
 * hash cover both.
 */
package bookmark.config;

import java.util.List;

public final class BookmarkPoiCategory {
    public final int nameRes;
    /**
     * Stored as Object although the constructor takes a List; it must not be null, since equals
     * and hashCode call it directly.
     */
    public final Object subcategories;

    public BookmarkPoiCategory(int nameRes, List subcategories) {
        this.nameRes = nameRes;
        this.subcategories = subcategories;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookmarkPoiCategory)) {
            return false;
        }
        BookmarkPoiCategory bookmarkPoiCategory = (BookmarkPoiCategory) obj;
        return this.nameRes == bookmarkPoiCategory.nameRes && this.subcategories.equals(bookmarkPoiCategory.subcategories);
    }

    public final int hashCode() {
        // For example, nameRes = 2 with an empty list gives 1 + 62 = 63, since an empty List
        // hashes to 1.
        return this.subcategories.hashCode() + (this.nameRes * 31);
    }

    public final String toString() {
        return "BookmarkPoiCategory(nameRes=" + this.nameRes + ", subcategories=" + this.subcategories + ")";
    }
}
