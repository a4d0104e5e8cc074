/*
 * Address value with the same postal fields as AddressDomain, plus databaseId, name and type;
 * every field is required.
 */
package domain

data class FavoriteAddressDomain(
        val databaseId: Long,
        val id: String,
        val label: String,
        val name: String,
        val houseNumber: Int,
        val roadName: String,
        val postalCode: String,
        val city: String,
        val type: String
)
