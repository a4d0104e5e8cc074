/*
 * Carries a search text and its screen, which defaults to the subscriptions list.
 */
package app.alerts3

import traffic.config.ScreenKey

internal data class SearchParams(
  val search: String,
  val screen: ScreenKey = ScreenKey.SUBSCRIPTIONS_LIST,
) {
  override fun toString() = "Params(search=$search, screen=$screen)"
}
