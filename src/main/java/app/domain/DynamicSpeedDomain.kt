package app.domain

/** The speed on a section's path from a geojson offset on. */
data class DynamicSpeedDomain(val geojsonOffset: Int, val speed: Float)
