package journey.request

/** The search a transport category takes part in. */
enum class ServiceModeRequest { JOURNEYS, RIDESHARING }
