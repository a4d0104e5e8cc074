package segmentui

/** A segment of a journey as the survey screen lists it; only the first one is flagged. */
data class SegmentModel(val journeyId: Int, val segmentId: Int, val isFirst: Boolean)
