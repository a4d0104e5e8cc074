/*
 * Deletes the place with the params' addressId through the bookmark repository, then reports
 * success.
 */
package app.favorites

import landador.io.Outcome
import bookmark.repository.BookmarkRepository
import app.usecase.UseCase

class AddFavoriteAddressUseCase(
    private val favoriteRepository: BookmarkRepository
) : UseCase<AddressParams, Unit>() {

    override suspend fun execute(params: AddressParams): Outcome<Unit> {
        favoriteRepository.deletePlace(params.addressId)
        // Success is returned without checking anything from the delete call.
        return Outcome.success(Unit)
    }
}
