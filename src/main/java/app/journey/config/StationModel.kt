/*
 * Pairs a station id and name with its Joda-Time stop time.
 */
package app.journey.config

import org.joda.time.DateTime

data class StationModel(
    val id: String,
    val name: String,
    val stopTime: DateTime
)
