/*
 * Identifies a favorite point of interest by its id and PoiType, tagged with the favorites
 * analytics page; equals, hashCode and toString all cover the same three values.
 */
package app.favorites

import bookmark.config.AnalyticsPage
import ui.transport.PoiType

class FavoriteParams(
        val id: String,
        val type: PoiType
) {
    /**
     * Every instance gets the same page, so comparing screen in equals never tells two instances
     * apart.
     */
    val screen = AnalyticsPage.FAVORITES

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FavoriteParams) return false
        return id == other.id && type == other.type && screen == other.screen
    }

    override fun hashCode(): Int {
        var hash = id.hashCode() * 31
        hash = (hash + type.hashCode()) * 31
        hash += screen.hashCode()
        return hash
    }

    override fun toString(): String {
        return "Params(id=$id, type=$type, screen=$screen)"
    }

}
