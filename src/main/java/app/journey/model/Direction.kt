package app.journey.model

/** Turn of a walking guidance step; parcels store it by constant name. */
enum class Direction { STRAIGHT, LEFT, RIGHT, SLIGHT_LEFT, SLIGHT_RIGHT, U_LEFT, U_RIGHT }
