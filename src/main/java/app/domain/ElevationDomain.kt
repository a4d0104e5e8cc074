package app.domain

/** The height of a section's path at a distance from its start, at a geojson point. */
data class ElevationDomain(val distanceFromStart: Int, val height: Int, val geojsonIndex: Int)
