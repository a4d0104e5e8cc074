package bookmark.config

/**
 * The environment a configuration targets, from the `env` code of the config asset.
 */
enum class BookmarkConfigEnvironment {
    PROD,
    SBX,
    CUS,
}
