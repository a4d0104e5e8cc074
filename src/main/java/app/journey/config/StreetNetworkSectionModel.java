/*
 * Value wrapping a single street-network mode. Equality and hash use only that mode, so two
 * sections with the same mode are interchangeable.
 */
package app.journey.config;

public final class StreetNetworkSectionModel {
    public final StreetNetworkMode mode;

    public StreetNetworkSectionModel(StreetNetworkMode mode) {
        this.mode = mode;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StreetNetworkSectionModel)) {
            return false;
        }
        // The mode is compared by reference.
        return this.mode == ((StreetNetworkSectionModel) obj).mode;
    }

    public final int hashCode() {
        // A null mode makes this throw NullPointerException, even though equals would handle null.
        return this.mode.hashCode();
    }

    public final String toString() {
        return "StreetNetworkSectionModel(mode=" + this.mode + ")";
    }
}
