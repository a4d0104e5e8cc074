package date

import app.journey.config.JourneySdk
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/** This instant in the time zone of the journey configuration (the device's zone if unknown). */
fun DateTime.toSdkDateTime(): DateTime = withZone(
    runCatching { DateTimeZone.forID(JourneySdk.getInstance().configuration.timezone) }.getOrDefault(DateTimeZone.getDefault())
)
