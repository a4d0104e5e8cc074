/*
 * Holds the page number, physical mode ids, optional network id and screen for one paged
 * disruption request.
 */
package app.alerts3

import traffic.config.ScreenKey

internal data class PagedDisruptionParams(
  val page: Int,
  val physicalModeIds: ArrayList<String>,
  val networkId: String?,
  val screen: ScreenKey = ScreenKey.ALL_DISRUPTIONS,
) {
  override fun toString() = "Params(page=$page, physicalModeIds=$physicalModeIds, networkId=$networkId, screen=$screen)"
}
