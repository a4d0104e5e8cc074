package traffic.config

/** Alert-subscription server environment: production, test or sandbox. */
enum class AppConfig {
    PRD,
    TEST,
    SBX,
}
