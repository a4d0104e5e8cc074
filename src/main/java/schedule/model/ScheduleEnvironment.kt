package schedule.model

/** Environment of the transit API that the configuration's "env" code names (PROD, SBX, CUS). */
enum class ScheduleEnvironment { PROD, SBX, CUS }
