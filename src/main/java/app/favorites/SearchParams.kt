/*
 * Holds the search text and the analytics page sent with it; the page defaults to address search.
 */
package app.favorites

import bookmark.config.AnalyticsPage

data class SearchParams(
    val search: String,
    val screen: AnalyticsPage = AnalyticsPage.SEARCH_ADDRESS
) {
    override fun toString(): String = "Params(search=$search, screen=$screen)"
}
