/*
 * One departure time as a Joda DateTime, marked as real-time or not.
 */
package domain

import org.joda.time.DateTime

data class PassageDomain(
        val departureDateTime: DateTime,
        val isRealTime: Boolean
)
