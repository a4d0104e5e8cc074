/*
 * Serializes SeatsDescription as an object with optional Int fields total and available. Decoding
 * uses decodeOptionalInts, so the constructor gets a presence mask followed by both values;
 * encoding always writes both.
 */
package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/** Serializer of [SeatsDescription]; a value absent from the input becomes -1. */
object SeatsSerializer : KSerializer<SeatsDescription> {
    override val descriptor = buildClassSerialDescriptor("com.garlato.landador.sdk.data.expert.SeatsDescription") {
        // Index 0 is total and 1 is available. Example: input with only available gives mask 2 and
        // total 0.
        element<Int>("total", isOptional = true)
        element<Int>("available", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): SeatsDescription =
        decodeOptionalInts(decoder, descriptor) { seen, values -> SeatsDescription(seen, values[0], values[1]) }

    override fun serialize(encoder: Encoder, value: SeatsDescription) = encoder.encodeStructure(descriptor) {
        encodeIntElement(descriptor, 0, value.total)
        encodeIntElement(descriptor, 1, value.available)
    }
}
