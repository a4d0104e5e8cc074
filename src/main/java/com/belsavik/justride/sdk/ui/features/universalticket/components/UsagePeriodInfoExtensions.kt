/*
 * Builds the localized text that warns how long a usage period lasts and when it expires. The
 * effective duration is split into days, hours, minutes and seconds, and those parts are joined
 * with commas from plural resources. The result is placed into one disclaimer string together with
 * a short date-time of the expiry date.
 */
package com.belsavik.justride.sdk.ui.features.universalticket.components

import android.content.res.Resources
import com.belsavik.justride.sdk.R
import com.belsavik.justride.sdk.helpers.TimeDurationUtils
import com.belsavik.justride.sdk.models.ticket.UsagePeriodInfo
import java.text.DateFormat
import java.util.Date

private val timeDurationUtils = TimeDurationUtils()

/**
 * A new format is built on each call, so no DateFormat instance is shared, because DateFormat is
 * not thread-safe.
 */
private fun getDateTimeFormat(): DateFormat {
    return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
}

fun UsagePeriodInfo.getDurationWarningText(resources: Resources): String {
    val effectiveDurationMillis = getEffectiveDurationMillis()
    val durationDays = timeDurationUtils.getDaysFromMilliseconds(effectiveDurationMillis)
    val durationHours =
        timeDurationUtils.getHoursFromMillisecondsThatAreNotADay(effectiveDurationMillis)
    val durationMinutes =
        timeDurationUtils.getMinutesFromMillisecondsThatAreNotAnHour(effectiveDurationMillis)
    val durationSeconds =
        timeDurationUtils.getSecondsFromMillisecondsThatAreNotAMinute(effectiveDurationMillis)

    val comma = ", "

    var durationFormatted = ""
    if (durationDays > 0) {
        durationFormatted += resources.getQuantityString(
            R.plurals.com_belsavik_justride_sdk_days,
            durationDays,
            durationDays
        )
        // The separator is added only when an hour or minute part follows, since seconds are never
        // shown after days.
        if (durationMinutes > 0 || durationHours > 0) {
            durationFormatted += comma
        }
    }
    if (durationHours > 0) {
        durationFormatted += resources.getQuantityString(
            R.plurals.com_belsavik_justride_sdk_hours,
            durationHours,
            durationHours
        )
        if (durationMinutes > 0) {
            durationFormatted += comma
        }
    }
    if (durationMinutes > 0) {
        durationFormatted += resources.getQuantityString(
            R.plurals.com_belsavik_justride_sdk_minutes,
            durationMinutes,
            durationMinutes
        )
    }
    // Seconds replace the text only when every larger unit is zero: 45 seconds gives the
    // a-few-seconds phrase, while 2 minutes 30 seconds shows just the minutes.
    if (durationSeconds > 0 && durationDays == 0 && durationHours == 0 && durationMinutes == 0) {
        durationFormatted =
            resources.getString(R.string.com_belsavik_justride_sdk_a_few_seconds)
    }

    return resources.getString(
        R.string.com_belsavik_justride_sdk_ticket_effective_duration_disclaimer,
        durationFormatted,
        formatDateTime(expiryDate),
    )
}

/**
 * Uses the default locale and time zone.
 */
private fun formatDateTime(date: Date): String {
    return getDateTimeFormat().format(date)
}
