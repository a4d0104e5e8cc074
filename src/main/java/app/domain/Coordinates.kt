package app.domain

/** A point of a place, in degrees. */
data class Coordinates(val latitude: Double, val longitude: Double)
