/*
 * Gives a date-time in the time zone the session reports.
 */
package app.poi

import app.callback.withTimeZone
import aroundme.config.AroundMeSession
import org.joda.time.DateTime

fun DateTime.toAppTimeZone(): DateTime {
    return withTimeZone(AroundMeSession.getInstance().getTimezone())
}
