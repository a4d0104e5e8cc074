/*
 * Line display model that pairs a drawable resource id with the line code and its commercial mode
 * id and name.
 */
package bookmark.config

import androidx.annotation.DrawableRes

data class BookmarkLine(
    @param:DrawableRes val iconRes: Int,
    val code: String,
    val commercialModeId: String,
    val commercialModeName: String,
) {
    /**
     * Folds all four properties with factor 31, the same fields the data class equals compares, so
     * equal lines hash alike.
     */
    override fun hashCode(): Int =
        ((code.hashCode() * 31 + iconRes) * 31 + commercialModeId.hashCode()) * 31 + commercialModeName.hashCode()

    override fun toString(): String =
        "BookmarkLine(code=$code, iconRes=$iconRes, commercialModeId=$commercialModeId, commercialModeName=$commercialModeName)"
}
