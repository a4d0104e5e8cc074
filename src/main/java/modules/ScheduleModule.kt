package modules

/**
 * Module of the schedule session's dependency graph; its repositories are built by
 * app.service.ServiceFactory under their index, with this module as the owner.
 */
class ScheduleModule(val id: Int)
