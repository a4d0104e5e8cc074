/*
 * Ignores the request parameters, fetches the saved points of interest through the repository
 * client and copies each field one-to-one into a FavoritePoiDomain.
 */
package app.bookmark3

import app.aroundme2.ScheduleRepository
import app.domain2.FavoritePoiDomain
import app.drag.DragCallback
import landador.io.Outcome

class BookmarksLoader(private val bookmarkRepository: ScheduleRepository) : DragCallback() {

    override suspend fun handleRequest(params: Any?): Any = loadBookmarks()

    /**
     * The list is wrapped in an Outcome and read back out, then wrapped again by Outcome.success.
     */
    suspend fun loadBookmarks() = Outcome.success(
        Outcome(null, bookmarkRepository.client.fetchPois().map {
            FavoritePoiDomain(
                it.id,
                it.coords,
                it.name,
                it.addressId,
                it.roadName,
                it.houseNumber,
                it.postalCode,
                it.city,
                it.type,
                it.typeId,
                it.providerId
            )
        }).success
    )

}
