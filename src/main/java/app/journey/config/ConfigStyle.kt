package app.journey.config

/** The traveller type of a journey search. */
enum class ConfigStyle { STANDARD, SLOW, FAST, LUGGAGE, WHEELCHAIR }
