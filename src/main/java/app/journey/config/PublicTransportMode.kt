package app.journey.config

/** Physical mode of a public transport section, read from its `physical_mode:` id. */
enum class PublicTransportMode {
    AIR, BIKE, BSS, BOAT, BUS, BUS_RAPID_TRANSIT, CAR, CHECK_IN, CHECK_OUT, COACH, FERRY, FUNICULAR,
    LOCAL_TRAIN, LONG_DISTANCE_TRAIN, METRO, RAIL_SHUTTLE, RAPID_TRANSIT, SHUTTLE, SUSPENDED_CABLE_CAR,
    TAXI, TRAIN, TRAMWAY, UNKNOWN
}
