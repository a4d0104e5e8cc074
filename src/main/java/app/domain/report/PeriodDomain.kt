/*
 * Holds one disruption period whose begin is required and whose end may be null.
 */
package app.domain.report

import org.joda.time.DateTime

data class PeriodDomain(
    val begin: DateTime,
    val end: DateTime?
)
