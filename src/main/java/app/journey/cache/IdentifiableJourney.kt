/*
 * Serializable record that pairs a journey with its id and travel id, plus context, disruptions,
 * notes and tickets; JourneyCache stores it as JSON.
 */
package app.journey.cache

import expert.Context
import expert.Disruption
import expert.Journey
import expert.Note
import expert.Ticket

import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
data class IdentifiableJourney (
    val id: String,
    @SerialName("travel_id")
    val travelId: String,
    val journey: Journey,
    val context: Context?,
    val disruptions: List<Disruption>,
    val notes: List<Note>,
    val tickets: List<Ticket>
)
