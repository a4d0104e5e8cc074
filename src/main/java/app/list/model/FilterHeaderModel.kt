/*
 * Header row for a filter list, built on FilterModel with view type 0.
 */
package app.list.model

import app.filter.model.FilterModel

class FilterHeaderModel(val titleResName: String) : FilterModel(0){

    /**
     * Only titleResName counts, so two headers with the same title are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is FilterHeaderModel && other.titleResName == this.titleResName
    }

    /**
     * Derived from the title alone, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        var result = titleResName.hashCode()
        result = 31 * result
        return result
    }

    override fun toString(): String {
        // headerViewType is fixed at 0, matching the value passed to FilterModel.
        return "FilterHeaderModel(titleResName=" + this.titleResName + ", headerViewType=0)"
    }

}
