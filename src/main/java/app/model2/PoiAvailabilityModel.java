/*
 * Immutable availability figures for a point of interest plus a bike-station status, compared
 * field by field in declaration order. hashCode and toString follow the same order, and toString
 * assembles its text through the StringFormat2 and SharedHelpers helpers before appending the
 * status and the closing parenthesis.
 */
package app.model2;

import textutil.StringFormat2;
import app.poi.BikeStationStatus;
import app.util2.SharedHelpers;

public final class PoiAvailabilityModel {

    public final int availablePercent;
    public final int availablePlaces;
    public final int availablePlacesPrm;
    public final int availableBikes;
    public final BikeStationStatus status;

    public PoiAvailabilityModel(int availablePercent, int availablePlaces, int availablePlacesPrm, int availableBikes, BikeStationStatus status) {
        this.availablePercent = availablePercent;
        this.availablePlaces = availablePlaces;
        this.availablePlacesPrm = availablePlacesPrm;
        this.availableBikes = availableBikes;
        this.status = status;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PoiAvailabilityModel)) {
            return false;
        }
        PoiAvailabilityModel poiAvailabilityModel = (PoiAvailabilityModel) obj;
        if (this.availablePercent != poiAvailabilityModel.availablePercent) {
            return false;
        }
        if (this.availablePlaces != poiAvailabilityModel.availablePlaces) {
            return false;
        }
        if (this.availablePlacesPrm != poiAvailabilityModel.availablePlacesPrm) {
            return false;
        }
        if (this.availableBikes != poiAvailabilityModel.availableBikes) {
            return false;
        }
        // status is compared with !=, which tests reference identity, and it must be non-null for
        // hashCode.
        if (this.status != poiAvailabilityModel.status) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Example with percent 1, places 2, prm 3 and bikes 4: ((1*31+2)*31+3)*31+4 = 31810, times
        // 31 = 986110, plus status.hashCode().
        return this.status.hashCode() + (((((((this.availablePercent * 31) + this.availablePlaces) * 31) + this.availablePlacesPrm) * 31) + this.availableBikes) * 31);
    }

    public final String toString() {
        StringBuilder builder = StringFormat2.buildString("PoiAvailabilityModel(availablePercent=", this.availablePercent, ", availablePlaces=", this.availablePlaces, ", availablePlacesPrm=");
        // Each call also passes the label for the next field, so ", status=" is already in the
        // builder when status is appended.
        SharedHelpers.appendFields(builder, this.availablePlacesPrm, ", availableBikes=", this.availableBikes, ", status=");
        builder.append(this.status);
        builder.append(")");
        return builder.toString();
    }
}
