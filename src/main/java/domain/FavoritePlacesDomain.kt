/*
 * Groups FavoriteAddressDomain and FavoritePoiDomain values into two read-only lists.
 */
package domain

data class FavoritePlacesDomain(
        val addresses: List<FavoriteAddressDomain>,
        val pois: List<FavoritePoiDomain>
)
