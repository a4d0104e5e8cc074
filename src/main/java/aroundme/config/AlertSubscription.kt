package aroundme.config

/** One tab of the favourites sheet: shown or not, with its title and empty-state texts. */
data class AlertSubscription(
    val enabled: Boolean,
    val labelRes: Int,
    val emptyStateRes: Int,
)
