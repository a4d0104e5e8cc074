package aroundme.config

/** Icon resources of the account and traffic buttons; 0 where none is configured. */
data class AroundMeIcons(
    val accountButtonRes: Int,
    val trafficButtonRes: Int,
)
