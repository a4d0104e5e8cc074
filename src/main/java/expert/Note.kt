/*
 * Serializable note in which every field has a default, so missing keys decode to empty strings or
 * a null category.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Note(
    val id: String = "",
    val type: String = "",
    val value: String = "",
    val category: NoteCategory? = null,
    @SerialName("comment_type") val commentType: String = ""
)
