package app.journey.extensions

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/** The same instant in the user's (the device's) time zone, as request times are shown and sent. */
fun DateTime.toUserZone(): DateTime = withZone(DateTimeZone.getDefault())
