/*
 * Describes a line by its ids and code, with its colours as ColorInt values and as hex strings.
 */
package app.journey.model

import androidx.annotation.ColorInt

data class LineModel(
    val id: String,
    val code: String,
    @ColorInt val color: Int,
    val colorHex: String,
    @ColorInt val textColor: Int,
    val textColorHex: String,
    val commercialModeId: String,
    val physicalModeId: String
)
