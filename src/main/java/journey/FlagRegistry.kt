package journey

/**
 * The registry of the app's remote flags, touched before a flag value is read. No remote
 * configuration is served here (firebase-config is refused), so it registers none.
 */
object FlagRegistry {
    @JvmField
    val entries: List<String> = emptyList()
}
