package app.journey.config

/** The schedules a journey request is computed from. */
enum class ScheduleMode { BASE_SCHEDULE, ADAPTED_SCHEDULE, REALTIME }
