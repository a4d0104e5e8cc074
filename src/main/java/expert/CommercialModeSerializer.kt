/*
 * Converts CommercialMode, a pair of id and name strings, to and from kotlinx.serialization
 * formats. The descriptor lists the two optional elements at indices 0 and 1. deserialize starts
 * both strings at "", fills in those present, and builds the object. serialize writes a string
 * only when it is non-empty or when the format requests defaults, so an empty id decodes back to
 * the same "".
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package expert

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public object CommercialModeSerializer : GeneratedSerializer<CommercialMode> {
    override val descriptor: SerialDescriptor

    init {
        // The count 2 must equal the number of addElement calls, and the element names are the
        // wire keys.
        val serialDesc = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.CommercialMode", this, 2)
        serialDesc.addElement("id", true)
        serialDesc.addElement("name", true)
        descriptor = serialDesc
    }

    public override fun childSerializers(): kotlin.Array<KSerializer<*>> {
        // Its order follows the descriptor indices, giving a String serializer for id and one for
        // name.
        return arrayOf(String.serializer(), String.serializer())
    }

    public override fun deserialize(decoder: Decoder): CommercialMode {
        val structDecoder = decoder.beginStructure(descriptor)
        var id = ""
        var name = ""

        // When the format guarantees that both elements come in order, they are read directly by
        // index.
        if (structDecoder.decodeSequentially()) {
            id = structDecoder.decodeStringElement(descriptor, 0)
            name = structDecoder.decodeStringElement(descriptor, 1)
        } else {
            while (true) {
                val index = structDecoder.decodeElementIndex(descriptor)
                // If a key repeats, the later value overwrites the earlier one. An index other
                // than 0, 1 or DECODE_DONE raises UnknownFieldException.
                when (index) {
                    0 -> id = structDecoder.decodeStringElement(descriptor, 0)
                    1 -> name = structDecoder.decodeStringElement(descriptor, 1)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        structDecoder.endStructure(descriptor)
        // A missing element keeps its "" default. For example, input holding only name yields
        // CommercialMode("", name).
        return CommercialMode(id, name)
    }

    public override fun serialize(encoder: Encoder, value: CommercialMode) {
        val structEncoder = encoder.beginStructure(descriptor)

        // Elements equal to their defaults are skipped unless the format requests defaults.
        if (structEncoder.shouldEncodeElementDefault(descriptor, 0) || value.id != "") {
            // The check above skips an empty id unless the format asks for defaults.
            structEncoder.encodeStringElement(descriptor, 0, value.id)
        }
        if (structEncoder.shouldEncodeElementDefault(descriptor, 1) || value.name != "") {
            structEncoder.encodeStringElement(descriptor, 1, value.name)
        }
        structEncoder.endStructure(descriptor)
    }
}
