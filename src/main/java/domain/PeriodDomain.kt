/*
 * A begin-to-end span of Joda DateTime values, with no order between them enforced here.
 */
package domain

import org.joda.time.DateTime

data class PeriodDomain(
        val begin: DateTime,
        val end: DateTime
)
