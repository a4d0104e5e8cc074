package app.callback

import org.joda.time.DateTime

/** The date written with the pattern. */
fun formatDate(pattern: String, dateTime: DateTime): String = dateTime.formatDateTime(pattern)
