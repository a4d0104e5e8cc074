/*
 * Immutable snapshot of one chosen journey: departure and arrival times, addresses and
 * coordinates, plus a raw list of sections. equals, hashCode and toString all walk the seven
 * fields in the same order, departure before arrival.
 */
package app.journey.config;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.joda.time.DateTime;

import app.util2.SharedHelpers;

public final class SharedSelectedJourneyModel {
    public final DateTime arrivalTime;
    public final String arrivalAddress;
    public final LatLng arrivalCoordinates;
    public final DateTime departureTime;
    public final String departureAddress;
    public final LatLng departureCoordinates;
    /**
     * The constructor stores the caller's list reference, so later changes to that list show up in
     * equals, hashCode and toString.
     */
    public final ArrayList sections;

    public SharedSelectedJourneyModel(DateTime departureTime, DateTime arrivalTime, String departureAddress, String arrivalAddress, LatLng departureCoordinates, LatLng arrivalCoordinates, ArrayList sections) {
        this.departureTime = departureTime;
        this.arrivalTime = arrivalTime;
        this.departureAddress = departureAddress;
        this.arrivalAddress = arrivalAddress;
        this.departureCoordinates = departureCoordinates;
        this.arrivalCoordinates = arrivalCoordinates;
        this.sections = sections;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj instanceof SharedSelectedJourneyModel)) {
            SharedSelectedJourneyModel sharedSelectedJourneyModel = (SharedSelectedJourneyModel) obj;
            // Every field is dereferenced, so all seven must be non-null. Sections compare element
            // by element in order, per ArrayList.equals.
            if (this.departureTime.equals(sharedSelectedJourneyModel.departureTime) && this.arrivalTime.equals(sharedSelectedJourneyModel.arrivalTime) && this.departureAddress.equals(sharedSelectedJourneyModel.departureAddress) && this.arrivalAddress.equals(sharedSelectedJourneyModel.arrivalAddress) && this.departureCoordinates.equals(sharedSelectedJourneyModel.departureCoordinates) && this.arrivalCoordinates.equals(sharedSelectedJourneyModel.arrivalCoordinates) && this.sections.equals(sharedSelectedJourneyModel.sections)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from departureTime's hash times 31 and passes the running value through
        // SharedHelpers to fold in arrivalTime, then the two addresses, then both coordinates,
        // each call with multiplier argument 31. The sections hash is added last without scaling.
        int hashDateTime = SharedHelpers.combine(this.departureTime.hashCode() * 31, 31, this.arrivalTime);
        return this.sections.hashCode() + SharedHelpers.combineLatLngHash(this.arrivalCoordinates, SharedHelpers.combineLatLngHash(this.departureCoordinates, SharedHelpers.combine(SharedHelpers.combine(hashDateTime, 31, this.departureAddress), 31, this.arrivalAddress), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("SharedSelectedJourneyModel(departureTime=");
        builder.append(this.departureTime);
        builder.append(", arrivalTime=");
        builder.append(this.arrivalTime);
        builder.append(", departureAddress=");
        // The helper receives the departure address, the arrivalAddress label, the arrival address
        // and the departureCoordinates label in output order, so the next append can write the
        // coordinates directly.
        SharedHelpers.appendPair(builder, this.departureAddress, ", arrivalAddress=", this.arrivalAddress, ", departureCoordinates=");
        builder.append(this.departureCoordinates);
        builder.append(", arrivalCoordinates=");
        builder.append(this.arrivalCoordinates);
        builder.append(", sections=");
        builder.append(this.sections);
        builder.append(")");
        return builder.toString();
    }
}
