/*
 * Carries one car park's occupancy counts, decoded by kotlinx.serialization from the snake_case
 * keys named in each SerialName.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CarPark(
        @SerialName("availability") val availability: Boolean = false,
        @SerialName("available") val available: Int = -1,
        @SerialName("occupied") val occupied: Int = -1,
        @SerialName("available_prm") val availablePRM: Int = -1,
        @SerialName("occupied_prm") val occupiedPRM: Int = -1,
        @SerialName("total_places") val totalPlaces: Int = -1,
        @SerialName("available_ridesharing") val availableRidesharing: Int = -1,
        @SerialName("occupied_ridesharing") val occupiedRidesharing: Int = -1,
        @SerialName("available_electric_vehicle") val availableElectricVehicle: Int = -1,
        @SerialName("occupied_electric_vehicle") val occupiedElectricVehicle: Int = -1,
        @SerialName("state") val state: String = ""
)
