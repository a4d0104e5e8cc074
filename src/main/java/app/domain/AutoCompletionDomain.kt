package app.domain

/**
 * The search's places, then the favourite addresses and places; any may be empty.
 */
data class AutoCompletionDomain(val autoCompletions: List<AutoCompletionItemDomain>,
                                val favoriteAddresses: List<FavoriteAddressDomain>,
                                val favoritePois: List<FavoritePoiDomain>)
