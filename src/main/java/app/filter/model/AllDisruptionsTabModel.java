/*
 * Holds one page of disruption items together with the current and last page numbers, as a mutable
 * value object. equals, hashCode and toString are all derived from the same three fields. Two
 * instances with equal item lists and equal page numbers therefore compare equal and hash alike.
 */
package app.filter.model;

import java.util.ArrayList;


public final class AllDisruptionsTabModel {
    /**
     * currentPage and lastPage are public and non-final, so changing either one after the object
     * is stored in a hash-based collection changes its hashCode there.
     */
    public int currentPage;
    public int lastPage;
    public final ArrayList items;

    public AllDisruptionsTabModel(ArrayList items, int currentPage, int lastPage) {
        this.items = items;
        this.currentPage = currentPage;
        this.lastPage = lastPage;
    }

    @Override // java.lang.Object
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AllDisruptionsTabModel) {
                AllDisruptionsTabModel allDisruptionsTabModel = (AllDisruptionsTabModel) o;
                // Items are compared with ArrayList.equals, which checks the elements pairwise and
                // in order.
                if (!this.items.equals(allDisruptionsTabModel.items) || this.currentPage != allDisruptionsTabModel.currentPage || this.lastPage != allDisruptionsTabModel.lastPage) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Combines the fields with the multiplier 31: for an items hash of 0, currentPage 1 and
        // lastPage 3 this gives (0*31+1)*31+3 = 34.
        return ((this.items.hashCode() * 31) + this.currentPage) * 31 + this.lastPage;
    }

    @Override // java.lang.Object
    public final String toString() {
        int currentPage = this.currentPage;
        int lastPage = this.lastPage;
        StringBuilder sb = new StringBuilder("AllDisruptionsTabModel(items=");
        sb.append(this.items);
        sb.append(", currentPage=");
        sb.append(currentPage);
        sb.append(", lastPage=");
        return sb.append(lastPage).append(")").toString();
    }
}
