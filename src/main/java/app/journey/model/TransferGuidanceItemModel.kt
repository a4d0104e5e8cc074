/*
 * Holds a transfer step for guidance, with an optional public transport connection whose
 * departures can be set later.
 */
package app.journey.model

import expert.TransferType
import transport.TransportMode

internal data class TransferGuidanceItemModel(
    val mode: TransportMode,
    val type: TransferType,
    val arrival: String,
    val publicTransportConnectionMode: TransportMode?,
    val publicTransportConnectionLine: LineModel?,
    var publicTransportConnectionDepartures: DeparturesModel? = null,
    override val duration: Int,
    override val polylineIndex: Int
) : GuidanceItem(3)
