package journey

/**
 * The registry of the app's remote flags, read before a flag value.
 */
object FlagRegistry {
    @JvmField
    val entries: List<String> = listOf("bookmark_refresh_delay")
}
