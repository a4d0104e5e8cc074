/*
 * Filter type id with an optional provider list; providers may be null.
 */
package app.list.model

data class FilterItemTypeModel(
    val id: String,
    val providers: List<String>?
)
