package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/** Serializer of [SeatsDescription]; a value absent from the input becomes -1. */
object SeatsSerializer : KSerializer<SeatsDescription> {
    override val descriptor = buildClassSerialDescriptor("com.garlato.landador.sdk.data.expert.SeatsDescription") {
        element<Int>("total", isOptional = true)
        element<Int>("available", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): SeatsDescription = decoder.decodeStructure(descriptor) {
        val values = IntArray(2)
        var seen = 0
        while (true) {
            val index = decodeElementIndex(descriptor)
            if (index == CompositeDecoder.DECODE_DONE) break
            values[index] = decodeIntElement(descriptor, index)
            seen = seen or (1 shl index)
        }
        SeatsDescription(seen, values[0], values[1])
    }

    override fun serialize(encoder: Encoder, value: SeatsDescription) = encoder.encodeStructure(descriptor) {
        encodeIntElement(descriptor, 0, value.total)
        encodeIntElement(descriptor, 1, value.available)
    }
}
