/*
 * Maps three elements (code, icon_res and commercial) to and from LineModeJsonEntity by hand,
 * using library internals that the file-level suppression unlocks. Deserializing reads the
 * elements either in fixed order or by index, records each one in a bit mask, and rejects input
 * without icon_res or commercial. Serializing writes all three but leaves code out when it is
 * empty.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package traffic.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@InternalSerializationApi
object TrafficConfigLineModeJsonEntitySerializer : GeneratedSerializer<LineModeJsonEntity> {
    /**
     * Both deserialize and serialize use these element indices 0, 1 and 2, so reordering the
     * addElement calls would shift every index.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.ui.traffic.core.TrafficConfigLineModeJsonEntity",
        TrafficConfigLineModeJsonEntitySerializer,
        3
    ).apply {
        // Marked optional, so a missing code is not an error and deserialize substitutes an empty
        // string.
        addElement("code", true)
        addElement("icon_res", false)
        addElement("commercial", false)
    }

    /**
     * The serializers are returned in the same order as the descriptor's elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), String.serializer(), CommercialJsonEntity.serializer())
    }

    /**
     * Each element that is read sets one bit in the mask: 1 for code, 2 for iconRes and 4 for
     * commercial. For example, code plus commercial gives 5, which lacks icon_res and fails.
     */
    override fun deserialize(decoder: Decoder): LineModeJsonEntity {
        // Bit mask of the elements that were present in the input
        var bitMask0 = 0
        var localiconRes: String? = null
        var localcommercial: CommercialJsonEntity? = null
        val composite = decoder.beginStructure(this.descriptor)
        var loop = true
        // When the format reports sequential decoding, all three elements are read once in index
        // order and the loop below never runs.
        val seq = composite.decodeSequentially()
        var code: String? = null
        if (seq) {
            code = composite.decodeStringElement(this.descriptor, 0)
            bitMask0 = bitMask0 or 1
            localiconRes = composite.decodeStringElement(this.descriptor, 1)
            bitMask0 = bitMask0 or 2
            localcommercial = composite.decodeSerializableElement(this.descriptor, 2, CommercialJsonEntity.serializer(), null)
            bitMask0 = bitMask0 or 4
        }

        var iconRes = localiconRes
        var commercial = localcommercial
        // Otherwise elements arrive in any order until decodeElementIndex returns -1. Any index
        // outside 0..2 throws UnknownFieldException.
        while (!seq && loop) {
            val i = composite.decodeElementIndex(this.descriptor)
            when (i) {
                -1 -> loop = false
                0 -> {
                    code = composite.decodeStringElement(this.descriptor, 0)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    iconRes = composite.decodeStringElement(this.descriptor, 1)
                    bitMask0 = bitMask0 or 2
                }
                2 -> {
                    // The value read so far is passed as the previous value, so a repeated
                    // commercial key decodes with the earlier one available to its serializer.
                    commercial =
                        composite.decodeSerializableElement(this.descriptor, 2, CommercialJsonEntity.serializer(), commercial)
                    bitMask0 = bitMask0 or 4
                }

                else -> throw UnknownFieldException(i)
            }
        }
        composite.endStructure(this.descriptor)
        // icon_res and commercial are required: without either the decode fails.
        if (bitMask0 and 6 != 6) throwMissingFieldException(bitMask0, 6, this.descriptor)
        // The mask check guarantees bits 2 and 4 were set, so both locals were assigned and the
        // non-null assertions hold.
        return LineModeJsonEntity(
            code ?: "",
            iconRes!!,
            commercial!!
        )
    }

    override fun serialize(encoder: Encoder, value: LineModeJsonEntity) {
        val output = encoder.beginStructure(this.descriptor)
        val default0 = ""
        // For example, if code is "" and the format does not encode defaults, the element is
        // omitted, and decoding falls back to "" again.
        if (output.shouldEncodeElementDefault(this.descriptor, 0) || value.code != default0) {
            output.encodeStringElement(this.descriptor, 0, value.code)
        }
        output.encodeStringElement(this.descriptor, 1, value.iconRes)
        output.encodeSerializableElement(this.descriptor, 2, CommercialJsonEntity.serializer(), value.commercial)
        output.endStructure(this.descriptor)
    }
}
