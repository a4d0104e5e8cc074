package app.domain

import org.joda.time.DateTime

/** One stop a public transport section passes, with its time there. */
data class StopDateTimeDomain(
    val dateTime: DateTime,
    val isRealtime: Boolean,
    val links: ArrayList<LinkDomain>,
    val name: String,
    val id: String
)
