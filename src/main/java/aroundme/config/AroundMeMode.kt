/*
 * Pairs an icon resource id with commercial mode id and name.
 */
package aroundme.config

data class AroundMeMode(
    val iconRes: Int,
    val commercialModeId: String,
    val commercialModeName: String,
)
