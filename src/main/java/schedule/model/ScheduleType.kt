package schedule.model

import analytics.TrackedScreen

/**
 * The schedule screens; analytics events and requests carry the screen by name.
 */
enum class ScheduleType : TrackedScreen {
    LINES,
    STATIONS,
    SEARCH,
    DIRECTIONS,
    TIMETABLE,
}
