package aroundme.config

/** Vehicle positions feature: seconds between two fetches. */
data class RefreshConfig(val refreshDelay: Int)
