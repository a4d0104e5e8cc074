package schedule.model

/**
 * A null family makes loadTypeface use a system typeface.
 */
data class ScheduleFonts(val alphanumeric: ScheduleFontFamily?, val numeric: ScheduleFontFamily?)
