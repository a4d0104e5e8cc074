/*
 * Encodes and decodes a PeriodDate as two optional string elements, begin at index 0 and end at
 * index 1. Encoding drops an element whose value is the empty string unless the format asks for
 * defaults. Decoding begins with both fields set to "", so an absent element stays empty. The
 * decoder picks between a fixed-order read and an index loop that ends on DECODE_DONE. Element
 * indices, childSerializers order and the when branches must match.
 */
package expert

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object PeriodDateSerializer : GeneratedSerializer<PeriodDate> {
    /**
     * Both elements are marked optional, so a period missing begin or end still decodes.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.garlato.landador.sdk.data.expert.PeriodDate") {
            element("begin", String.serializer().descriptor, isOptional = true)
            element("end", String.serializer().descriptor, isOptional = true)
        }

    /**
     * Index 0 (begin) and index 1 (end) both use the String serializer, in that order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())
    override fun serialize(encoder: Encoder, value: PeriodDate) {
        val output = encoder.beginStructure(descriptor)
        // Elements still holding their "" default are written only when the format asks for defaults
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.begin != "") {
            output.encodeStringElement(descriptor, 0, value.begin)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.end != "") {
            output.encodeStringElement(descriptor, 1, value.end)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PeriodDate {
        val input = decoder.beginStructure(descriptor)
        var begin = ""
        var end = ""

        // When the decoder reports sequential mode, begin and end come in index order and both are
        // present, so no index lookup is needed.
        if (input.decodeSequentially()) {
            begin = input.decodeStringElement(descriptor, 0)
            end = input.decodeStringElement(descriptor, 1)
        } else {
            var readingElements = true

            while (readingElements) {
                // An unexpected index throws SerializationException. A repeated index keeps the
                // last value read. For example, JSON {"begin":"A"} yields index 0 and then
                // DECODE_DONE, which gives PeriodDate("A", "").
                when (val i = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> readingElements = false
                    0 -> begin = input.decodeStringElement(descriptor, i)
                    1 -> end = input.decodeStringElement(descriptor, i)
                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }

        // Closes the structure only after all reads have finished, before the PeriodDate is
        // constructed.
        input.endStructure(descriptor)

        return PeriodDate(begin,end)
    }
}
