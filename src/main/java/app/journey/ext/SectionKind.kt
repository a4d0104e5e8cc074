package app.journey.ext

import app.domain.SectionDomain
import journey.request.Qualifier

/**
 * Whether this section is of kind [qualifier]: told by its type, or else by its street mode (as
 * JourneyHelper.parseTransportType tells it).
 */
fun SectionDomain.isData(qualifier: Qualifier): Boolean = qualifier == when (type) {
    "bss_put_back" -> Qualifier.BSS_PUT_BACK
    "bss_rent" -> Qualifier.BSS_RENT
    "crow_fly" -> Qualifier.CROW_FLY
    "on_demand_transport" -> Qualifier.ON_DEMAND_TRANSPORT
    "park" -> Qualifier.PARK
    "public_transport" -> Qualifier.PUBLIC_TRANSPORT
    "ridesharing" -> Qualifier.RIDESHARING
    "transfer" -> Qualifier.TRANSFER
    "waiting" -> Qualifier.WAITING
    else -> when (mode) {
        "bike" -> Qualifier.BIKE
        "bss" -> Qualifier.BSS
        "car" -> Qualifier.CAR
        "car_no_park", "carnopark" -> Qualifier.CAR_NO_PARK
        "taxi" -> Qualifier.TAXI
        "walking" -> Qualifier.WALKING
        else -> Qualifier.NONE
    }
}
