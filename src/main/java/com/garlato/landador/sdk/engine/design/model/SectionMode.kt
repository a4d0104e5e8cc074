/*
 * Maps each transport mode to the lowercase string key it is known by, and turns such a key back
 * into a mode, falling back to NONE for anything unrecognised.
 */
package com.garlato.landador.sdk.engine.design.model

enum class SectionMode(val modeName: String) {
    AIR("air"),
    BIKE("bike"),
    BSS("bss"),
    BUS("bus"),
    BUS_TAD("bus-tad"),
    CAR("car"),
    CAR_TAD("car-tad"),
    CROW_FLY("crow_fly"),
    COACH("coach"),
    FERRY("ferry"),
    FUNICULAR("funicular"),
    LOCAL_TRAIN("localtrain"),
    LOCAL_DISTANCE_TRAIN("longdistancetrain"),
    METRO("metro"),
    NONE(""),
    RAPID_TRANSIT("rapidtransit"),
    RIDESHARING("ridesharing"),
    SHUTTLE(""),
    TAXI("taxi"),
    TAXI_TAD("taxi-tad"),
    TRAIN("train"),
    TRAMWAY("tramway"),
    WALKING("walking");

    companion object {
        /**
         * Makes fromName a static method on SectionMode itself, so Java callers can call it
         * without going through Companion.
         */
        @JvmStatic
        fun fromName(modeName: String) =
            when (modeName) {
                // Matching is exact and case-sensitive: "bus" gives BUS, while "Bus" or "bus "
                // falls through to NONE.
                AIR.modeName -> AIR
                BIKE.modeName -> BIKE
                BSS.modeName -> BSS
                BUS.modeName -> BUS
                BUS_TAD.modeName -> BUS_TAD
                CAR.modeName -> CAR
                CAR_TAD.modeName -> CAR_TAD
                CROW_FLY.modeName -> CROW_FLY
                COACH.modeName -> COACH
                FERRY.modeName -> FERRY
                FUNICULAR.modeName -> FUNICULAR
                LOCAL_TRAIN.modeName -> LOCAL_TRAIN
                LOCAL_DISTANCE_TRAIN.modeName -> LOCAL_DISTANCE_TRAIN
                METRO.modeName -> METRO
                RAPID_TRANSIT.modeName -> RAPID_TRANSIT
                RIDESHARING.modeName -> RIDESHARING
                // NONE has no branch of its own, so the empty string matches SHUTTLE here and
                // fromName("") returns SHUTTLE rather than NONE.
                SHUTTLE.modeName -> SHUTTLE
                TAXI.modeName -> TAXI
                TAXI_TAD.modeName -> TAXI_TAD
                TRAIN.modeName -> TRAIN
                TRAMWAY.modeName -> TRAMWAY
                WALKING.modeName -> WALKING
                else -> NONE
            }
    }
}
