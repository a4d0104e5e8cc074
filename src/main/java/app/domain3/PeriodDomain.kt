/*
 * A time span from begin to end, used for the periods of a disruption.
 */
package app.domain3

import org.joda.time.DateTime

data class PeriodDomain(
    val begin: DateTime,
    val end: DateTime,
)
