/*
 * Value for one vehicle's live position: its line, bearing, coordinates, occupancy colour scheme
 * and speed, with equality, hashing and text defined over all five.
 */
package app.journey.model

import com.google.android.gms.maps.model.LatLng
import theme.ColorScheme

class VehiclePositionModel(
    /** The vehicle line */
    val line: LineModel,
    /** The vehicle bearing */
    val bearing: Int,
    /** The coords [LatLng] of the vehicle */
    val coord: LatLng,
    /** The vehicle occupancy */
    val occupancy: ColorScheme,
    /** The speed of the vehicle */
    val speed: Int
) {
    /**
     * Early-return checks over every field; bearing and speed are compared as exact Ints and coord
     * through LatLng equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VehiclePositionModel) {
            return false
        }
        if (line != other.line) {
            return false
        }
        if (bearing != other.bearing) {
            return false
        }
        if (coord != other.coord) {
            return false
        }
        if (occupancy != other.occupancy) {
            return false
        }

        return speed == other.speed
    }

    override fun hashCode(): Int {
        // Folds the same five fields that equals compares, with multiplier 31, so the hash follows
        // the same values as equality.
        var result = line.hashCode()
        result = 31 * result + bearing
        result = 31 * result + coord.hashCode()
        result = 31 * result + occupancy.hashCode()
        return 31 * result + speed
    }

    /**
     * The closing ')' is turned into a String before concatenation; the output ends with that
     * bracket either way.
     */
    override fun toString(): String {
        return "VehiclePositionModel(" +
                "line=" + line +
                ", bearing=" + bearing +
                ", coord=" + coord +
                ", occupancy=" + occupancy +
                ", speed=" + speed +
                ')'.toString()
    }
}
