/*
 * Pairs a drawable icon resource with a commercial mode's id and name.
 */
package bookmark.config

import androidx.annotation.DrawableRes

public data class BookmarkMode(
    @DrawableRes public val iconRes: Int,
    public val commercialModeId: String,
    public val commercialModeName: String,
)
