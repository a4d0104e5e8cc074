package app.journey.config

/** The back-end environment the configuration names ("PROD", "SBX" or "CUS"). */
enum class Environment { PROD, SBX, CUS }
