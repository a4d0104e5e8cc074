package app.favorites2

import adapter.FavoritePagerAdapter
import bookmark.config.AddressType
import functions.Supplier
import helpers.CollectionUtils
import kotlin.jvm.internal.Lambda
import model.FavoriteAddressModel
import app.bookmarks.QueryFunction
import app.favorites.AddressParams

/**
 * kind 0 deletes the address and updates the pager list. Any other kind opens the editor for the
 * address.
 */
class FavoriteAddressSwapAction(
    @JvmField val owner: FavoriteFragment,
    @JvmField val address: FavoriteAddressModel,
    @JvmField val kind: Int,
) : Lambda<Any>(0), Supplier {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val addresses = (owner.binding.viewPager.adapter as FavoritePagerAdapter).addressesState
                val favorites = owner.viewModel
                val id = address.id
                favorites.deleteFavoriteAddressUseCase.execute(AddressParams(id))
                // Home and work entries are replaced by an empty placeholder, other entries are removed.
                if (address.type != AddressType.OTHER) {
                    val newAddress = FavoriteAddressModel(
                        if (address.type == AddressType.HOME) AddressType.HOME else AddressType.WORK,
                    )
                    // The cast throws if no entry with this id is in the list, so the address must
                    // still be listed.
                    val current = addresses.favorites.firstOrNull { (it as? FavoriteAddressModel)?.id == id } as FavoriteAddressModel
                    val currentIndex = addresses.favorites.indexOf(current)
                    // Inserting before removing keeps the placeholder at the old index. For
                    // example, replacing work at index 1 in [home, work] gives [home, placeholder,
                    // work], then [home, placeholder].
                    addresses.favorites.add(currentIndex, newAddress)
                    addresses.favorites.remove(current)
                    addresses.adapter.updateAddresses(addresses.favorites)
                } else {
                    CollectionUtils.extractMatching(
                        addresses.favorites,
                        QueryFunction(id, 7),
                    )
                    addresses.adapter.updateAddresses(addresses.favorites)
                }
            }
            else -> {
                owner.showFavoriteAddressEditor(address)
            }
        }
        return Unit
    }
}
