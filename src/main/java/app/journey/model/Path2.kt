package app.journey.model

/** A stretch of a car section's path where traffic is jammed (CarRoadmapItemModel.trafficJamPaths). */
class Path2
