package journey.request

/** The kinds of bike journey a bike search returns. */
enum class BikeJourneyType { DEFAULT, SHORTEST, BALANCED, CONVENIENT }
