/*
 * Maps a section's type and mode strings to one Qualifier. The type strings are checked first, so
 * a recognised type decides the result on its own, and the mode counts only when the type matches
 * none of the nine type ids.
 */
package journey.request

/** Kind of a journey section, from its type or else its mode. */
enum class Qualifier {
    BSS_PUT_BACK, BSS_RENT, CROW_FLY, ON_DEMAND_TRANSPORT, PARK, PUBLIC_TRANSPORT, RIDESHARING, TRANSFER, WAITING,
    BIKE, BSS, CAR, CAR_NO_PARK, TAXI, WALKING, NONE;

    companion object {
        @JvmStatic
        fun parseTransportType(type: String, mode: String): Qualifier {
            // Matching is exact and case-sensitive. For example, type transfer with mode walking
            // gives TRANSFER, while an unlisted type such as street_network with mode walking
            // falls through to WALKING.
            if (type == "bss_put_back") return Qualifier.BSS_PUT_BACK
            if (type == "bss_rent") return Qualifier.BSS_RENT
            if (type == "crow_fly") return Qualifier.CROW_FLY
            if (type == "on_demand_transport") return Qualifier.ON_DEMAND_TRANSPORT
            if (type == "park") return Qualifier.PARK
            if (type == "public_transport") return Qualifier.PUBLIC_TRANSPORT
            if (type == "ridesharing") return Qualifier.RIDESHARING
            if (type == "transfer") return Qualifier.TRANSFER
            if (type == "waiting") return Qualifier.WAITING
            if (mode == "bike") return Qualifier.BIKE
            if (mode == "bss") return Qualifier.BSS
            if (mode == "car") return Qualifier.CAR
            // Accepts both "car_no_park" and "carnopark".
            if (mode == "car_no_park" || mode == "car_no_park".replace("_", "")) {
                return Qualifier.CAR_NO_PARK
            } else if (mode == "taxi") {
                return Qualifier.TAXI
            } else if (mode ==  "walking") {
                return Qualifier.WALKING
            } else {
                // Reached when neither string matches, including when both are empty, so callers
                // get NONE rather than an exception.
                return Qualifier.NONE
            }
        }
    }
}
