/*
 * Either counts the saved line markers or stores a stop area with one line bookmark built from
 * StopAreaDetails, and the mode is fixed when the object is built.
 */
package app.params

import app.bookmark.LineBookmark
import app.bookmark.StationBookmark
import app.drag.DragCallback
import app.network.remote.LineMarkerMapper
import landador.io.Outcome

internal class BookmarkUseCase(
  private val bookmarkRepository: LineMarkerMapper,
  private val kind: Int
) : DragCallback() {

  // Kind 0 counts the bookmarks, any other kind saves the given stop area details
  override suspend fun handleRequest(
    request: Any?
  ): Outcome<*> = when (kind) {
    0 -> countBookmarks()
    else -> uploadBookmark(request as StopAreaDetails)
  }

  suspend fun countBookmarks(): Outcome<Int> {
    val result = bookmarkRepository.getLineMarkers()
    // The count is the size of the marker list that getLineMarkers returns.
    return Outcome.success(result.value.size)
  }

  suspend fun uploadBookmark(details: StopAreaDetails): Outcome<Unit> = with(details) {
    // Nullable color, network and text color fields become empty strings, so the bookmark holds no
    // null for them.
    val line = LineBookmark(
      lineId, lineCode, lineColor.orEmpty(),
      commercialModeId, commercialModeName,
      physicalModeId, networkId.orEmpty(), networkName.orEmpty(),
      lineTextColor.orEmpty()
    )
    // The station carries only the one line built above.
    val stopArea = StationBookmark(stopAreaId, coords, name, listOf(line))
    bookmarkRepository.database.saveStation("3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA", stopArea)
    return Outcome(null, Unit)
  }
}
