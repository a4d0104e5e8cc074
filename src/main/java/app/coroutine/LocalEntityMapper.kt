/*
 * Turns the bookmarked entries from BookmarkRepository into FavoritePoiDomain items, each wrapping
 * a FavoriteAddressDomain built from the same entry, and always returns them as a successful
 * Outcome, with an empty list when nothing is bookmarked.
 */
package app.coroutine

import bookmark.repository.BookmarkRepository
import domain.FavoriteAddressDomain
import domain.FavoritePoiDomain
import landador.io.Outcome
import ui.transport.PoiType

class LocalEntityMapper {

    fun loadLocalItems(): Outcome<*> {
        val favoritePoi = BookmarkRepository.getLineBookmarks()
        val favorites = favoritePoi.map {
            val type = it.type
            // Only "BSS" and "CAR_PARK" get their own PoiType, and any other string becomes OTHER,
            // while the address keeps the raw type string.
            val poiType = when (it.type) {
                "BSS" -> PoiType.BSS
                "CAR_PARK" -> PoiType.CAR_PARK
                else -> PoiType.OTHER
            }

            val address = FavoriteAddressDomain(
                databaseId = -1,
                id = it.addressId,
                label = it.addressLabel,
                name = it.name,
                houseNumber = it.houseNumber,
                roadName = it.address,
                postalCode = it.postalCode,
                city = it.city,
                type = type
            )
            FavoritePoiDomain(
                address = address,
                id = it.id,
                name = it.name,
                providerId = it.providerId,
                type = poiType,
                typeId = it.typeId
            )
        }

        return Outcome.success(favorites)
    }
}
