package app.domain

/**
 * Three separate lists share one item type, and any may be empty.
 */
data class AutoCompletionDomain(val autoCompletions: List<AutoCompletionItemDomain>,
                                val favoriteAddresses: List<AutoCompletionItemDomain>,
                                val favoritePois: List<AutoCompletionItemDomain>)
