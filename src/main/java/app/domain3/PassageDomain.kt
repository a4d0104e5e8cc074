/*
 * One departure time as a Joda DateTime, flagged as real-time or not.
 */
package app.domain3

import org.joda.time.DateTime

data class PassageDomain(
    val departureDateTime: DateTime,
    val isRealTime: Boolean,
)
