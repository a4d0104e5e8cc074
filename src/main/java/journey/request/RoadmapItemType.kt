package journey.request

/** The kind of point of interest a roadmap item shows availability for. */
enum class RoadmapItemType { BSS_RENT, BSS_PUT_BACK, CAR_PARK, CAR_PARK_PRM }
