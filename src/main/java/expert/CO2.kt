/*
 * Holds an optional CO2 emission amount and optional air pollutants, both null when absent.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CO2(
    @SerialName("co2_emission") val co2Emission: Amount? = null,
    @SerialName("air_pollutants") val airPollutants: AirPollutants? = null
)
