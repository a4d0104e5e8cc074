package expert

import kotlinx.serialization.Serializable

/** Operator, driver and seats of a ridesharing section. */
@Serializable
data class RidesharingInformation(
    val operator: String = "",
    val network: String = "",
    val driver: IndividualInformation? = null,
    val seats: SeatsDescription? = null
)
