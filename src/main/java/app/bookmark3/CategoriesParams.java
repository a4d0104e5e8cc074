/*
 * Immutable value holder for a list of preference POI categories; equality, hashing and text all
 * come from that one list.
 */
package app.bookmark3;

import app.domain2.PreferencePoiCategoryDomain;
import java.util.ArrayList;

public final class CategoriesParams {
    public final ArrayList<PreferencePoiCategoryDomain> categories;

    /**
     * Equal only to another CategoriesParams whose list matches per ArrayList.equals: same
     * elements, same order.
     */
    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CategoriesParams) {
                CategoriesParams other = (CategoriesParams) o;
                if (this.categories.equals(other.categories)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.categories.hashCode();
    }

    @Override
    public final String toString() {
        return "Params(categories=" + this.categories + ")";
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to it change equals and
     * hashCode.
     */
    public CategoriesParams(ArrayList<PreferencePoiCategoryDomain> categories) {
        this.categories = categories;
    }
}
