/*
 * Holds a severity's name, effect, color and priority, which default to empty, null, empty and -1.
 * The companion's lazy child serializers follow the constructor order, and only effect has an
 * entry.
 */
package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Severity(
    @SerialName("name") val name: String = "",
    @SerialName("effect") val effect: ModeType? = null,
    @SerialName("color") val color: String = "",
    @SerialName("priority") val priority: Int = -1
) {

    companion object {

        @Suppress("UNCHECKED_CAST")
        @JvmField
        val childSerializers = arrayOf<Lazy<KSerializer<Any?>>?>(
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { ModeType.serializer() as KSerializer<Any?> },
            null,
            null
        )
    }
}
