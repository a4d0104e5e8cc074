package app.journey.model

/** An item of a journey's roadmap; viewType is the view type its adapter shows it with. */
abstract class RoadmapItem(val viewType: Int)
