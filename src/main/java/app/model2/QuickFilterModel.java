/*
 * A quick-filter entry pairing a filter mode with a configuration index and a selection flag,
 * compared and hashed on all three.
 */
package app.model2;

import app.poi.FilterMode;

public final class QuickFilterModel {

    public final FilterMode type;
    public final int configIndex;
    /**
     * This is the only mutable field, and equals and hashCode both read it, so toggling it changes
     * both; an instance used as a hash key is found only under its current selection.
     */
    public boolean isSelected;

    public QuickFilterModel(FilterMode type, int configIndex, boolean isSelected) {
        this.type = type;
        this.configIndex = configIndex;
        this.isSelected = isSelected;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QuickFilterModel)) {
            return false;
        }
        QuickFilterModel quickFilterModel = (QuickFilterModel) obj;
        if (this.type != quickFilterModel.type) {
            return false;
        }
        if (this.configIndex != quickFilterModel.configIndex) {
            return false;
        }
        if (this.isSelected != quickFilterModel.isSelected) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashCode = this.type.hashCode();
        // Example: with type hash h, configIndex 2 and selected true, the result is
        // (h*31+2)*31+1231.
        return (this.isSelected ? 1231 : 1237) + (((hashCode * 31) + this.configIndex) * 31);
    }

    public final String toString() {
        return new StringBuilder("QuickFilterModel(type=").append(this.type)
                .append(", configIndex=").append(this.configIndex).append(", isSelected=").append(this.isSelected).append(")").toString();
    }
}
