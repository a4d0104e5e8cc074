/*
 * Describes one transport category: its module and mode lists, its icon and name resource strings,
 * and whether it is selected. modules, nameRes and isSelected have no default and must be present,
 * and isSelected is read from the JSON key selected.
 */
package aroundme.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class AroundMeConfigTransportCategory(
    val modules: List<String>,
    val iconRes: String = "",
    val nameRes: String,
    @SerialName("selected")
    val isSelected: Boolean,
    val modes: List<String>? = null,
) {
    companion object {
        /** The serializers of the elements that need one, by element index, as the plugin keeps them. */
        @Suppress("UNCHECKED_CAST")
        val lazySerializers: Array<Lazy<KSerializer<Any>>> = Array(5) { index ->
            lazy {
                when (index) {
                    0 -> ListSerializer(String.serializer())
                    4 -> ListSerializer(String.serializer())
                    else -> throw IndexOutOfBoundsException("element $index has no serializer here")
                } as KSerializer<Any>
            }
        }
    }

    override fun toString(): String =
        "AroundMeConfigTransportCategoryJsonEntity(modules=" + modules + ", iconRes=" + iconRes +
            ", nameRes=" + nameRes + ", isSelected=" + isSelected + ", modes=" + modes + ")"
}
