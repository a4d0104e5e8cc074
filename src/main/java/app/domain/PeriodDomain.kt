/*
 * Time span whose begin is required; a null end means no end is set.
 */
package app.domain

import org.joda.time.DateTime

data class PeriodDomain(
    val begin: DateTime,
    val end: DateTime?
)
