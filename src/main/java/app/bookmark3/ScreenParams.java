/*
 * Parameter object with no fields: any two ScreenParams are equal, all share FilterType.MAP's
 * hash, and each prints as screen=MAP.
 */
package app.bookmark3;

import aroundme.config.FilterType;

public final class ScreenParams {

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ScreenParams)) {
            return false;
        }
        FilterType screen = FilterType.FILTERS;
        return true;
    }

    @Override
    public final int hashCode() {
        return FilterType.MAP.hashCode();
    }

    @Override
    public final String toString() {
        return "Params(screen=" + FilterType.MAP + ")";
    }
}
