package surveydomain

/** A journey segment with its satisfaction survey. */
data class SegmentWithSurvey(val segment: Segment) {

    data class Segment(val id: Int)
}
