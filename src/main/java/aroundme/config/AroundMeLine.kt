/*
 * Holds a line's code, drawable icon resource and commercial mode.
 */
package aroundme.config

import androidx.annotation.DrawableRes

data class AroundMeLine(
    val code: String,
    @DrawableRes val iconRes: Int,
    val commercialModeId: String,
    val commercialModeName: String,
)
