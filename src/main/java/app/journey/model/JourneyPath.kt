package app.journey.model

/** The path of a journey on the map: one polyline per drawn section. */
data class JourneyPath(val polylines: ArrayList<PolylineModel>)
