package app.journey.cache

import expert.Context2
import expert.ContextSerializer
import expert.Journey
import expert.JourneySerializer

import kotlinx.serialization.SerialName

/**
 * Stored as JSON in the rj_ cache files. The travel_id key name is on disk, so renaming the
 * property must keep that key.
 */
@kotlinx.serialization.Serializable
data class IdentifiableJourney (
    val id: String,
    @SerialName("travel_id")
    val travelId: String,
    @kotlinx.serialization.Serializable(with = JourneySerializer::class)
    val journey: Journey,
    @kotlinx.serialization.Serializable(with = ContextSerializer::class)
    val context: Context2?,
    val disruptions: List<DisruptionType>,
    val notes: List<Note>,
    val tickets: List<MobileTicket>
)
