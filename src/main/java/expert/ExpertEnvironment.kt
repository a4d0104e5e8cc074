package expert

/** Back-end environment the SDK is started for. */
enum class ExpertEnvironment { SBX, CUS, PROD }
