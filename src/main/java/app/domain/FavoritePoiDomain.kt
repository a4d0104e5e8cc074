/*
 * Value type that pairs a point's ids and name with a nested address value.
 */
package app.domain

data class FavoritePoiDomain(
    val address: FavoriteAddressDomain,
    val id: String,
    val name: String,
    val providerId: String,
    val typeId: String
)
