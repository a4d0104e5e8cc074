/*
 * Describes one polyline for a journey section: its coordinates, optional enriched coordinates,
 * circle colour, line colour, width, transport mode, section type and index in the section.
 * equals, hashCode and toString are written by hand over all eight values, including the defaulted
 * ones, so two polylines that differ only in enrichedCoords or circleColor are unequal.
 */
package app.journey.model

import android.graphics.Color
import com.google.android.gms.maps.model.LatLng
import expert.SectionType
import transport.TransportMode

class PolylineModel(
    val coords: List<LatLng>,
    val enrichedCoords: List<LatLng> = emptyList(),
    val circleColor: Int = Color.WHITE,
    val color: Int,
    val width: Float,
    val mode: TransportMode,
    val type: SectionType,
    /** The index of this polyline [PolylineModel] in the section. */
    val sectionIndex: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PolylineModel) {
            return false
        }
        // Coordinate lists are compared element by element in order, so the same points reversed
        // make a different polyline.
        if (coords != other.coords) {
            return false
        }
        if (enrichedCoords != other.enrichedCoords) {
            return false
        }
        if (circleColor != other.circleColor) {
            return false
        }
        if (color != other.color) {
            return false
        }
        if (!width.equals(other.width)) {
            return false
        }
        if (mode != other.mode) {
            return false
        }
        if (type != other.type) {
            return false
        }

        return sectionIndex == other.sectionIndex
    }

    override fun hashCode(): Int {
        var result = coords.hashCode()
        result = 31 * result + enrichedCoords.hashCode()
        result = 31 * result + circleColor.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + mode.hashCode()
        result = 31 * result + type.hashCode()
        return 31 * result + sectionIndex
    }

    override fun toString(): String {
        // The width text gets a dp suffix only here; for example, width 4.0f prints as 4.0.dp,
        // while the stored value stays a plain Float.
        val widthString = width.toString() + ".dp"
        return "PolylineModel(" +
                "coords=" + coords +
                ", enrichedCoords=" + enrichedCoords +
                ", circleColor=" + circleColor +
                ", color=" + color +
                ", width=" + widthString +
                ", mode=" + mode +
                ", type=" + type +
                ", sectionIndex=" + sectionIndex +
                ')'
    }
}
