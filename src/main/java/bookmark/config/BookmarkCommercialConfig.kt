/*
 * Pairs an identifier with a display name; the serial name, which is used in descriptors and as a
 * polymorphic type tag, differs from the Kotlin class name.
 */
package bookmark.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigCommercialJsonEntity")
data class BookmarkCommercialConfig(
    val id: String,
    val name: String,
) {
    override fun toString(): String = "BookmarkConfigCommercialJsonEntity(id=$id, name=$name)"
}
