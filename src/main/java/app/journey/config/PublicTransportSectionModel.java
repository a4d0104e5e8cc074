/*
 * Immutable-reference value for one public transport section: a mode, a line and a list of
 * stations. Equality and hash use all three fields, so instances can serve as keys or be compared
 * in lists.
 */
package app.journey.config;

import java.util.ArrayList;

public final class PublicTransportSectionModel {
    public final LineModel line;
    public final ArrayList stations;
    public final PublicTransportMode mode;

    public PublicTransportSectionModel(PublicTransportMode transportMode, LineModel lineModel, ArrayList arrayList) {
        this.mode = transportMode;
        this.line = lineModel;
        // The caller's list is stored as given, so later changes to it alter this object's
        // equality and hash.
        this.stations = arrayList;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PublicTransportSectionModel)) {
            return false;
        }
        PublicTransportSectionModel publicTransportSectionModel = (PublicTransportSectionModel) obj;
        // The mode is compared by reference, while line and stations use equals. A null line or
        // stations throws NullPointerException instead of returning false.
        return this.mode == publicTransportSectionModel.mode && this.line.equals(publicTransportSectionModel.line) && this.stations.equals(publicTransportSectionModel.stations);
    }

    public final int hashCode() {
        // Combines the three hashes with the factor 31, in the same fields as equals. For example,
        // with mode hash 1, line hash 2 and stations hash 3, the result is (1×31+2)×31+3 = 1026.
        return this.stations.hashCode() + ((this.line.hashCode() + (this.mode.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "PublicTransportSectionModel(mode=" + this.mode + ", line=" + this.line + ", stations=" + this.stations + ")";
    }
}
