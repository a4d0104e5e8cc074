/*
 * Value holder for a list of ids. Equality and hashing depend on the list, while the text form
 * always names screen MAP.
 */
package app.bookmark3;

import aroundme.config.FilterType;

import java.util.ArrayList;

public final class IdsScreenParams {
    public final ArrayList ids;

    /**
     * Two instances are equal when their id lists are equal by ArrayList.equals. No screen value
     * is compared.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof IdsScreenParams) {
            IdsScreenParams other = (IdsScreenParams) o;
            if (this.ids.equals(other.ids)) {
                FilterType screen = FilterType.FILTERS;
                return true;
            }
        }
        return false;
    }

    /**
     * Hash is the list hash times 31 plus FilterType.MAP's hash. For example, a list hash of 2
     * gives 62 plus that enum hash, so equal lists hash alike.
     */
    @Override
    public final int hashCode() {
        int hashCode = this.ids.hashCode() * 31;
        return FilterType.MAP.hashCode() + hashCode;
    }

    @Override
    public final String toString() {
        FilterType screen = FilterType.MAP;
        return "Params(ids=" + this.ids + ", screen=" + screen + ")";
    }

    /**
     * Returns the stored list itself, so callers share it with this holder.
     */
    public final ArrayList<String> component1() {
        return this.ids;
    }

    public IdsScreenParams(ArrayList ids) {
        FilterType screen = FilterType.FILTERS;
        this.ids = ids;
    }
}
