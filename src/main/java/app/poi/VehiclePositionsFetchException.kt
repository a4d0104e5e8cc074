/*
 * Describes a failure to fetch vehicle positions, naming only the station id.
 */
package app.poi

import landador.io.Failure

class VehiclePositionsFetchException(stationId: String) : Failure() {

    init {
        reason = "unable to fetch vehicle positions for $stationId"
    }
}
