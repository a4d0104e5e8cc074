package aroundme.config

/** The transit API environment that the configuration names. */
enum class AroundMeEnvironment {
    PROD,
    SBX,
    CUS,
}
