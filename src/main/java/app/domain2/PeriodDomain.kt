/*
 * Holds a time span as begin and end date-times, compared by both values.
 */
package app.domain2

import org.joda.time.DateTime

data class PeriodDomain(val begin: DateTime, val end: DateTime)
