package app.journey.model

/** The guidance of one journey: one item a step, the journey's path and its station notes. */
data class GuidanceModel(
    val items: List<GuidanceItem>,
    val path: JourneyPath,
    val notes: List<StationInOutRoadmapItemModel>,
)
