package app.journey.model

/** A page of the step-by-step guidance; viewType is the view type its pager shows it with. */
abstract class GuidanceItem(val viewType: Int) {
    abstract val duration: Int
    open val polylineIndex: Int get() = -1
}
