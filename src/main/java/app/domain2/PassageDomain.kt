/*
 * Pairs a departure time with whether that time comes from real-time data.
 */
package app.domain2

import org.joda.time.DateTime

data class PassageDomain(
    val departureDateTime: DateTime,
    val isRealTime: Boolean)
