package app.domain

/** The kind of cycle lane along a part of a bike section (the API's cycle_path_type). */
enum class CycleLaneType { NO_CYCLE_LANE, DEDICATED_CYCLE_WAY, SEPARATED_CYCLE_WAY, SHARED_CYCLE_WAY }
