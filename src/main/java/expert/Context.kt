/*
 * Serializable context holding a nullable CO2, the current datetime and a timezone; every field is
 * optional.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class Context(

    val carDirectPath: CO2? = null,

    val currentDatetime: String = "",

    val timezone: String = ""
)
