package app.domain

/** The cycle lane of a bike section from a geojson offset on, over a length in metres. */
data class StreetInformationDomain(val cycleLaneType: CycleLaneType?, val offset: Int, val length: Float)
