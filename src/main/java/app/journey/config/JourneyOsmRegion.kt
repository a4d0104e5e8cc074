/*
 * Pairs a string id with an integer nameRes; it is not annotated @Serializable.
 */
package app.journey.config

data class JourneyOsmRegion(
    val id: String,
    val nameRes: Int
)
