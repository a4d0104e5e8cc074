/*
 * Holds four paging counters, built by PaginationSerializer together with a presence mask. Any
 * counter missing from the input becomes -1, which keeps an absent value distinct from a real 0.
 * Instances are immutable, and equals, hashCode and toString use all four counters.
 */
package expert;

import kotlinx.serialization.Serializable;

@Serializable(with = PaginationSerializer.class)
public final class Pagination {
    public static final PaginationCompanion Companion = new PaginationCompanion();
    public final int itemsOnPage;
    public final int itemsPerPage;
    public final int startPage;
    public final int totalResult;

    // Each bit of seen marks a property present in the input; missing ones default to -1.
    public Pagination(int seen, int totalResult, int startPage, int itemsPerPage, int itemsOnPage) {
        // Mask bits follow the constructor's parameter order, not the field order: 1 is
        // totalResult, 2 startPage, 4 itemsPerPage and 8 itemsOnPage. For example, seen = 5 keeps
        // totalResult and itemsPerPage and sets the other two to -1.
        if ((1 & seen) == 0) {
            this.totalResult = -1;
        } else {
            this.totalResult = totalResult;
        }
        if ((2 & seen) == 0) {
            this.startPage = -1;
        } else {
            this.startPage = startPage;
        }
        if ((4 & seen) == 0) {
            this.itemsPerPage = -1;
        } else {
            this.itemsPerPage = itemsPerPage;
        }
        if ((seen & 8) == 0) {
            this.itemsOnPage = -1;
        } else {
            this.itemsOnPage = itemsOnPage;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pagination)) {
            return false;
        }
        Pagination pagination = (Pagination) other;
        // Objects are equal only when all four counters match. An object whose counters are
        // missing (-1) therefore never equals one holding real zeros.
        if (this.totalResult == pagination.totalResult) {
            if (this.startPage == pagination.startPage) {
                if (this.itemsPerPage == pagination.itemsPerPage) {
                    if (this.itemsOnPage == pagination.itemsOnPage) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the counters with multiplier 31 in constructor order; int overflow wraps. With
        // every counter at -1: -31-1 = -32, then -32*31-1 = -993, then -993*31-1 = -30784.
        return (((((this.totalResult * 31) + this.startPage) * 31) + this.itemsPerPage) * 31) + this.itemsOnPage;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Pagination(totalResult=").append(this.totalResult).append(", startPage=").append(this.startPage).append(", itemsPerPage=").append(this.itemsPerPage)
                .append(", itemsOnPage=").append(this.itemsOnPage).append(")").toString();
    }
}
