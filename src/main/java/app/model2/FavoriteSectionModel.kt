/*
 * Holds a section described by a code, two int colors, a commercial mode, a duration, a line id
 * and two transport-mode values, of which only mode is mutable. equals checks all eight fields,
 * and hashCode folds them in the same order, so reassigning mode changes both. toString hands
 * parts of the text to shared builder helpers but still prints the fields in declaration order.
 */
package app.model2

import app.aroundme.RequestFactory
import app.util2.buildStringBuilder
import transport.TransportMode
import transport.TransportMode2
import app.util2.combine

class FavoriteSectionModel(
    val code: String,
    val color: Int,
    val textColor: Int,
    val commercialMode: String,
    val duration: Int,
    val lineId: String,
    var mode: TransportMode,
    val type: TransportMode2
) {
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is FavoriteSectionModel) {
                val favoriteSectionModel = other
                if (this.code == favoriteSectionModel.code && this.color == favoriteSectionModel.color && this.textColor == favoriteSectionModel.textColor && this.commercialMode == favoriteSectionModel.commercialMode && this.duration == favoriteSectionModel.duration && this.lineId == favoriteSectionModel.lineId && this.mode == favoriteSectionModel.mode && this.type == favoriteSectionModel.type) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The int fields color, textColor and duration are added directly, the strings go through
        // combine, and the two mode values add their own hashCode, each step scaled by 31.
        return ((combine((combine(((this.code.hashCode() * 31 + this.color) * 31 + this.textColor) * 31, 31, this.commercialMode) + this.duration) * 31, 31, this.lineId) + this.mode.hashCode()) * 31) + this.type.hashCode()
    }

    override fun toString(): String {
        // The labels handed to the helpers run in field order and end with ", mode=", which the
        // mode value appended below follows.
        val stringBuilder = buildStringBuilder(
            this.color,
            "FavoriteSectionModel(code=",
            this.code,
            ", color=",
            ", textColor="
        )
        RequestFactory.appendIntAndThree(
            this.textColor,
            ", commercialMode=",
            this.commercialMode,
            ", duration=",
            stringBuilder
        )
        RequestFactory.appendIntAndThree(
            this.duration,
            ", lineId=",
            this.lineId,
            ", mode=",
            stringBuilder
        )
        stringBuilder.append(this.mode)
        stringBuilder.append(", type=")
        stringBuilder.append(this.type)
        stringBuilder.append(')')
        return stringBuilder.toString()
    }
}
