/*
 * Converts PoiType to and from a two-field structure, with id at index 0 and name at index 1, both
 * strings and both optional. The descriptor fixes those keys and indices, and deserialize and
 * serialize address elements only by these indices, so the three must stay in step. Fields missing
 * from the input decode to empty strings. Empty strings are written only when the format asks for
 * defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/** Serializer for [PoiType]. */
object PoiTypeSerializer : GeneratedSerializer<PoiType> {
    /**
     * The order of addElement calls sets the indices 0 and 1 used by the decode and encode calls
     * below. isOptional lets a decoder accept input that omits either key.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.garlato.landador.sdk.data.expert.PoiType",
            this,
            2
        ).also {
            it.addElement("id", isOptional = true)
            it.addElement("name", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            StringSerializer,
            StringSerializer
        )

    override fun deserialize(decoder: Decoder): PoiType {
        var bitMask0 = 0
        var id: String? = null
        var name: String? = null
        decoder.beginStructure(descriptor).run {
            // Sequential decoding reads both elements in order without asking for indices, so it
            // relies on the decoder supplying every element.
            if (decodeSequentially()) {
                id = decodeStringElement(descriptor, 0)
                name = decodeStringElement(descriptor, 1)
                bitMask0 = 0b11
            } else
                while (true) {
                    // Otherwise keys may come in any order or be missing. The loop stops at
                    // DECODE_DONE, and an index above 1 throws UnknownFieldException.
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            id = decodeStringElement(descriptor, 0)
                            bitMask0 = bitMask0 or 0b1
                        }
                        1 -> {
                            name = decodeStringElement(descriptor, 1)
                            bitMask0 = bitMask0 or 0b10
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            endStructure(descriptor)
        }
        return PoiType(
            id = id ?: "",
            name = name ?: ""
        )
    }

    override fun serialize(encoder: Encoder, value: PoiType) {
        encoder.beginStructure(descriptor).run {
            // Example: if the format does not encode defaults, an empty id is skipped while an id
            // of "a1" is written, so decoding yields the same empty default either way.
            when {
                shouldEncodeElementDefault(descriptor, 0) ||
                value.id != "" ->
                    encodeStringElement(descriptor, 0, value.id)
            }
            when {
                shouldEncodeElementDefault(descriptor, 1) ||
                value.name != "" ->
                    encodeStringElement(descriptor, 1, value.name)
            }
            endStructure(descriptor)
        }
    }
}
