/*
 * A value type for the favorites screen with no fields of its own, so equality, hash and text all
 * derive from the fixed AnalyticsPage.FAVORITES.
 */
package app.favorites;

import bookmark.config.AnalyticsPage;

public final class Params {

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Params)) {
            return false;
        }
        // The screen is always FAVORITES, so all instances are equal.
        AnalyticsPage screen = AnalyticsPage.FAVORITES;
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashing the constant gives every instance the same hash, which matches equals.
        return AnalyticsPage.FAVORITES.hashCode();
    }

    @Override
    public final String toString() {
        return "Params(screen=" + AnalyticsPage.FAVORITES + ")";
    }
}
