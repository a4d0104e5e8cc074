/*
 * Maps the transport mode names of journey sections to one enum constant each. parseMode compares
 * the name with a fixed set of strings: some carry a "physical_mode:" prefix and others are bare.
 * The first exact match decides the constant, and any name it does not know gives NONE rather than
 * an error. Callers then work with the constant or its ordinal.
 */
package app.usecase.plan

/**
 * The modes a section's mode or physical mode names (parseMode). Callers read the ordinals, so the
 * order stays.
 */
enum class TransportMode {
    /**
     * NONE is the fallback constant but sits at ordinal 16, between METRO and RAIL_SHUTTLE, not at
     * the end; adding or moving a constant shifts the ordinals that follow it.
     */
    AIR, BIKE, BSS, BUS, BUS_ON_DEMAND, BUS_RAPID_TRANSIT, CAR, CAR_NO_PARK, CAR_ON_DEMAND, CROW_FLY, COACH, FERRY,
    FUNICULAR, LOCAL_TRAIN, LOCAL_DISTANCE_TRAIN, METRO, NONE, RAIL_SHUTTLE, RAPID_TRANSIT, RIDESHARING, SHUTTLE, TAXI,
    TAXI_ON_DEMAND, TRAIN, TRAMWAY, WALKING;

    companion object {
        @JvmStatic
        public final fun parseMode(modeName: String): TransportMode {
            var transportmode: TransportMode
            // Every test is an exact, case-sensitive comparison. For example, "physical_mode:bus"
            // or "Bike" matches nothing and ends in NONE.
            if (modeName == "physical_mode:Air") {
                transportmode = TransportMode.AIR
            } else if (modeName == "bike") {
                transportmode = TransportMode.BIKE
            } else if (modeName == "bss") {
                transportmode = TransportMode.BSS
            } else if (modeName == "physical_mode:Bus") {
                transportmode = TransportMode.BUS
            } else if (modeName == "bus-tad") {
                transportmode = TransportMode.BUS_ON_DEMAND
            } else if (modeName == "busrapidtransit") {
                transportmode = TransportMode.BUS_RAPID_TRANSIT
            } else if (modeName == "car") {
                transportmode = TransportMode.CAR
            } else if (modeName == "car_no_park" || modeName == "car_no_park".replace("_", "")) {
                transportmode = TransportMode.CAR_NO_PARK
            } else if (modeName == "car-tad") {
                transportmode = TransportMode.CAR_ON_DEMAND
            } else if (modeName == "crow_fly") {
                transportmode = TransportMode.CROW_FLY
            } else if (modeName == "physical_mode:Coach") {
                transportmode = TransportMode.COACH
            } else if (modeName == "physical_mode:Ferry") {
                transportmode = TransportMode.FERRY
            } else if (modeName == "physical_mode:Funicular") {
                transportmode = TransportMode.FUNICULAR
            } else if (modeName == "physical_mode:LocalTrain") {
                transportmode = TransportMode.LOCAL_TRAIN
            } else if (modeName == "physical_mode:LongDistanceTrain") {
                transportmode = TransportMode.LOCAL_DISTANCE_TRAIN
            } else if (modeName == "physical_mode:Metro") {
                transportmode = TransportMode.METRO
            } else if (modeName == "physical_mode:RailShuttle") {
                transportmode = TransportMode.RAIL_SHUTTLE
            } else if (modeName == "physical_mode:RapidTransit") {
                transportmode = TransportMode.RAPID_TRANSIT
            } else if (modeName == "ridesharing") {
                transportmode = TransportMode.RIDESHARING
            } else if (modeName == "physical_mode:Shuttle") {
                transportmode = TransportMode.SHUTTLE
            } else if (modeName == "taxi") {
                transportmode = TransportMode.TAXI
            } else if (modeName == "taxi-tad") {
                transportmode = TransportMode.TAXI_ON_DEMAND
            } else if (modeName == "physical_mode:Train") {
                transportmode = TransportMode.TRAIN
            } else if (modeName == "physical_mode:Tramway") {
                transportmode = TransportMode.TRAMWAY
            } else if (modeName == "walking") {
                transportmode = TransportMode.WALKING
            } else {
                transportmode = TransportMode.NONE
            }

            return transportmode
        }
    }
}
