/*
 * Parameter object with no fields, tied to the filters screen key.
 */
package app.alerts3;

import traffic.config.ScreenKey;

public final class FilterParams {
    public FilterParams() {
        ScreenKey screenKey = ScreenKey.FILTERS;
    }

    /**
     * Any two FilterParams are equal because there is no state to compare, which matches hashCode
     * returning one constant.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FilterParams)) {
            return false;
        }
        ScreenKey screenKey = ScreenKey.FILTERS;
        return true;
    }

    public final int hashCode() {
        // Every instance hashes to the same constant, so equal objects always share a hash.
        return ScreenKey.ALL_DISRUPTIONS.hashCode();
    }

    public final String toString() {
        return "Params(screen=" + ScreenKey.FILTERS + ")";
    }
}
