/*
 * Pairs a bookmark id with its line id, and destructuring yields id first.
 */
package app.params

data class BookmarkParams(val id: String, val lineId: String) {

  override fun toString() = "Params(id=$id, lineId=$lineId)"
}
