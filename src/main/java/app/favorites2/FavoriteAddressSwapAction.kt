/*
 * A zero-argument callback that acts on one favorite address, with the action chosen by kind. Kind
 * 0 sends a delete for the address id to the view model, then edits the pager adapter's list in
 * memory. Home and work entries are swapped for an empty placeholder at the same position, other
 * entries are removed, and the list is handed back to the adapter. Any other kind opens the
 * owner's address editor, and every call returns Unit.
 */
package app.favorites2

import app.bookmark2.FavoritePagerAdapter
import app.base.BaseViewModel.Companion.generateUuid
import bookmark.config.AddressType
import functions.Supplier
import kotlin.jvm.internal.Lambda
import model.FavoriteAddressModel
import app.favorites.AddressParams

class FavoriteAddressSwapAction(
    @JvmField val owner: FavoriteFragment,
    @JvmField val address: FavoriteAddressModel,
    @JvmField val kind: Int,
) : Lambda<Any?>(0), Supplier {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val addresses = (owner.requireBinding().viewPager2Favorite.adapter as FavoritePagerAdapter).addressesState
                val favorites = owner.viewModel
                val id = address.id
                // The delete is sent with an empty callback, and the local list is changed right
                // away without waiting for a result.
                favorites.deleteFavoriteAddressUseCase(generateUuid(), {}, AddressParams(id))
                // Home and work entries are replaced by an empty placeholder, other entries are removed.
                if (address.type != AddressType.OTHER) {
                    val newAddress = FavoriteAddressModel(
                        if (address.type == AddressType.HOME) AddressType.HOME else AddressType.WORK
                    )
                    // This needs an entry with this id, because a null result from firstOrNull
                    // makes the cast throw.
                    val current = addresses.favorites.firstOrNull { (it as? FavoriteAddressModel)?.id == id } as FavoriteAddressModel
                    val currentIndex = addresses.favorites.indexOf(current)
                    // The placeholder is inserted before the old entry is removed, so it takes the
                    // same index. For example, [A, B, C] with B at 1 becomes [A, P, B, C] and then
                    // [A, P, C].
                    addresses.favorites.add(currentIndex, newAddress)
                    addresses.favorites.remove(current)
                    addresses.adapter.setFavorites(addresses.favorites)
                } else {
                    addresses.favorites.removeAll { (it as? FavoriteAddressModel)?.id == id }
                    addresses.adapter.setFavorites(addresses.favorites)
                }
            }
            else -> {
                owner.showFavoriteAddressEditor(address)
            }
        }
        return Unit
    }
}
