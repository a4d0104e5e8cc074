/*
 * Serializes Elevation as an object with three optional Int fields. Decoding goes through
 * decodeOptionalInts, which gathers the values by element index plus a bit mask of those present,
 * and Elevation gets the mask first. Encoding always writes all three fields, in descriptor order.
 */
package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/** Serializer of [Elevation]; a value absent from the input becomes -1. */
object ElevationSerializer : KSerializer<Elevation> {
    override val descriptor = buildClassSerialDescriptor("com.garlato.landador.sdk.data.expert.Elevation") {
        // This order sets the indexes used in both directions: 0 distance_from_start, 1 elevation,
        // 2 geojson_offset.
        element<Int>("distance_from_start", isOptional = true)
        element<Int>("elevation", isOptional = true)
        element<Int>("geojson_offset", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): Elevation =
        decodeOptionalInts(decoder, descriptor) { seen, values -> Elevation(seen, values[0], values[1], values[2]) }

    override fun serialize(encoder: Encoder, value: Elevation) = encoder.encodeStructure(descriptor) {
        encodeIntElement(descriptor, 0, value.distanceFromStart)
        encodeIntElement(descriptor, 1, value.elevation)
        encodeIntElement(descriptor, 2, value.geojsonOffset)
    }
}

/**
 * Reads the Int elements of [descriptor] in any order; [build] gets the bit mask of those present
 * (bit i for element i) and their values.
 */
internal fun <T> decodeOptionalInts(decoder: Decoder, descriptor: SerialDescriptor, build: (Int, IntArray) -> T): T =
    decoder.decodeStructure(descriptor) {
        // Absent elements stay 0 here; build must check the mask to tell them apart from a real 0.
        val values = IntArray(descriptor.elementsCount)
        var seen = 0
        while (true) {
            val index = decodeElementIndex(descriptor)
            if (index == CompositeDecoder.DECODE_DONE) break
            values[index] = decodeIntElement(descriptor, index)
            // Example: input holding only elevation and geojson_offset sets bits 1 and 2, so seen
            // is 6. A repeated key overwrites the earlier value.
            seen = seen or (1 shl index)
        }
        build(seen, values)
    }
