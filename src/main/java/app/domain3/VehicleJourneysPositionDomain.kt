/*
 * A vehicle's position, bearing and speed, with its occupancy given as a ColorScheme value.
 */
package app.domain3

import theme.ColorScheme

data class VehicleJourneysPositionDomain(
    val bearing: Int,
    val coord: CoordDomain,
    val occupancy: ColorScheme,
    val speed: Int
)
