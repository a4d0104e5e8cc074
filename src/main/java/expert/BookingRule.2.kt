package expert

import kotlinx.serialization.Serializable

@Serializable
data class BookingRule(
    val name: String = "",
    val infoUrl: String = "",
    val message: String = "",
    val phoneNumber: String = "",
    val bookingUrl: String = "",
    val appliesOn: List<String>? = listOf()
)
