/*
 * Converts IndividualRating to and from kotlinx.serialization formats as a structure of four
 * optional elements, value, count, scale_min and scale_max, at indices 0 to 3. deserialize reads
 * them in fixed order when the decoder allows it, and otherwise loops over element indices with
 * each field starting at -1. serialize writes an element when the format asks for defaults or when
 * the field differs from -1.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package expert

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object IndividualRatingSerializer : GeneratedSerializer<IndividualRating> {
    /**
     * The element order here fixes the indices used by childSerializers, deserialize and
     * serialize, so moving an element means renumbering all three.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.garlato.landador.sdk.data.expert.IndividualRating") {
            element<Float>("value", isOptional = true)
            element<Int>("count", isOptional = true)
            element<Float>("scale_min", isOptional = true)
            element<Float>("scale_max", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Float.serializer(), Int.serializer(), Float.serializer(), Float.serializer())

    override fun deserialize(decoder: Decoder): IndividualRating {
        val desc = descriptor
        val beginStructure = decoder.beginStructure(desc)
        var element_0: Float
        var element_1: Int
        var element_2: Float
        var element_3: Float

        // Formats that report sequential decoding supply every element in descriptor order, so all
        // four are read directly with no index lookup.
        if (beginStructure.decodeSequentially()) {
            element_0 = beginStructure.decodeFloatElement(desc, 0)
            element_1 = beginStructure.decodeIntElement(desc, 1)
            element_2 = beginStructure.decodeFloatElement(desc, 2)
            element_3 = beginStructure.decodeFloatElement(desc, 3)
        } else {
            var notInit = true
            var idx: Int
            // Elements absent from the input keep the property defaults
            element_0 = -1.0f
            element_2 = -1.0f
            element_3 = -1.0f
            element_1 = -1

            // Each pass reads the next present element: a repeated index overwrites the earlier
            // value, DECODE_DONE ends the loop, and any index other than 0 to 3 throws.
            while (notInit) {
                idx = beginStructure.decodeElementIndex(desc)
                when (idx) {
                    CompositeDecoder.DECODE_DONE -> notInit = false
                    0 -> {
                        element_0 = beginStructure.decodeFloatElement(desc, idx)
                    }
                    1 -> element_1 = beginStructure.decodeIntElement(desc, idx)
                    2 -> element_2 = beginStructure.decodeFloatElement(desc, idx)
                    3 -> element_3 = beginStructure.decodeFloatElement(desc, idx)
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        // endStructure comes only after every element has been read, on both decoding paths.
        beginStructure.endStructure(desc)
        // Arguments are positional: value, scaleMin, scaleMax, the mask of present values, count.
        return IndividualRating(element_0, element_2, element_3, 0xF, element_1)
    }

    override fun serialize(encoder: Encoder, value: IndividualRating) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)

        // compareTo matches -1.0f exactly, so with defaults off a value of -1.0f is left out,
        // while NaN or 4.5f is written.
        if (output.shouldEncodeElementDefault(desc, 0) || value.value.compareTo(-1.0f) != 0)
            output.encodeFloatElement(desc, 0, value.value)

        if (output.shouldEncodeElementDefault(desc, 1) || value.count != -1)
            output.encodeIntElement(desc, 1, value.count)

        if (output.shouldEncodeElementDefault(desc, 2) || value.scaleMin.compareTo(-1.0f) != 0)
            output.encodeFloatElement(desc, 2, value.scaleMin)

        if (output.shouldEncodeElementDefault(desc, 3) || value.scaleMax.compareTo(-1.0f) != 0)
            output.encodeFloatElement(desc, 3, value.scaleMax)

        output.endStructure(desc)
    }
}
