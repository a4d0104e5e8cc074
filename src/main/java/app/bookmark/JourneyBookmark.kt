/*
 * Stores a saved journey's endpoints, an untyped section list, a bike flag and a nullable database
 * id.
 */
package app.bookmark

data class JourneyBookmark(
        val databaseId: Long?,
        val travelId: String,
        val fromLabel: String,
        val fromId: String,
        val toLabel: String,
        val toId: String,
        val sections: ArrayList<*>,
        val isBikeSpecific: Boolean,
        val additionalInformation: String
)
