/*
 * Value type holding the parts of an address. Data-class equality compares all seven fields.
 */
package app.domain

data class FavoriteAddressDomain(
    val id: String,
    val name: String,
    val houseNumber: Int,
    val roadName: String,
    val postalCode: String,
    val city: String,
    val type: String
)
