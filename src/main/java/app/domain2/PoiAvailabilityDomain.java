/*
 * Immutable availability snapshot for a point of interest: free places, free PRM places and free
 * bikes, a status, and total bike stands and car places. equals compares the three counts, then
 * status by reference with !=, then the two totals, and stops at the first difference. hashCode
 * calls status.hashCode(), so a null status throws there, even though equals accepts it.
 */
package app.domain2;

import app.poi.BikeStationStatus;

import textutil.StringFormat2;

public final class PoiAvailabilityDomain {

    public final int availablePlaces;
    public final int availablePlacesPrm;
    public final int availableBikes;
    public final BikeStationStatus status;
    public final int totalBikeStands;
    public final int totalCarPlaces;

    public PoiAvailabilityDomain(final int availablePlaces, final int availablePlacesPrm, final int availableBikes, final BikeStationStatus status, final int totalBikeStands, final int totalCarPlaces) {
        this.availablePlaces = availablePlaces;
        this.availablePlacesPrm = availablePlacesPrm;
        this.availableBikes = availableBikes;
        this.status = status;
        this.totalBikeStands = totalBikeStands;
        this.totalCarPlaces = totalCarPlaces;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PoiAvailabilityDomain)) {
            return false;
        }
        final PoiAvailabilityDomain other = (PoiAvailabilityDomain) obj;
        if (this.availablePlaces != other.availablePlaces) {
            return false;
        }
        if (this.availablePlacesPrm != other.availablePlacesPrm) {
            return false;
        }
        if (this.availableBikes != other.availableBikes) {
            return false;
        }
        if (this.status != other.status) {
            return false;
        }
        if (this.totalBikeStands != other.totalBikeStands) {
            return false;
        }
        return this.totalCarPlaces == other.totalCarPlaces;
    }

    @Override
    public final int hashCode() {
        // Example: availablePlaces 1, availablePlacesPrm 0 and availableBikes 2 give
        // ((1·31+0)·31+2)·31 = 963·31 = 29853. The status hash is added to that, then the totals
        // are folded in with ·31 + totalBikeStands and ·31 + totalCarPlaces, wrapping on int
        // overflow.
        final int result = ((this.availablePlaces * 31 + this.availablePlacesPrm) * 31 + this.availableBikes) * 31;
        final int result2 = this.status.hashCode();
        return ((result2 + result) * 31 + this.totalBikeStands) * 31 + this.totalCarPlaces;
    }

    @Override
    public final String toString() {
        // Output follows field order: the first three counts go through buildString, and the rest
        // is appended label by label, ending with ")".
        return StringFormat2.buildString("PoiAvailabilityDomain(availablePlaces=", this.availablePlaces, ", availablePlacesPrm=", this.availablePlacesPrm, ", availableBikes=")
                .append(this.availableBikes)
                .append(", status=")
                .append(this.status)
                .append(", totalBikeStands=")
                .append(this.totalBikeStands)
                .append(", totalCarPlaces=")
                .append(this.totalCarPlaces)
                .append(")")
                .toString();
    }
}
