/*
 * Failure subtype whose reason is set to the vehicle-positions message when it is built.
 */
package app.departures;

import landador.io.Failure;

public final class VehiclePositionsError extends Failure {
    public VehiclePositionsError() {
        setReason("unable to fetch vehicle positions");
    }
}
