/*
 * Converts CO2EmissionRate to and from a structure with two optional elements: a float "value" at
 * index 0 and a string "unit" at index 1. deserialize fills in -1f and "" for absent elements.
 * serialize leaves out an element that still holds one of those values, unless the encoder asks
 * for defaults, so the output decodes back to an equal object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package expert

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
internal object Co2EmissionRateSerializer : GeneratedSerializer<CO2EmissionRate> {
    /**
     * deserialize and serialize address elements by the indices 0 and 1 given here; both elements
     * are optional, so either key may be missing from input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.CO2EmissionRate", this, 2).apply {
            addElement("value", isOptional = true)
            addElement("unit", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(FloatSerializer, StringSerializer)
    }

    override fun deserialize(decoder: Decoder): CO2EmissionRate {
        val decoder1 = decoder.beginStructure(descriptor)
        // -1f and "" are the fallbacks for absent elements, and serialize checks these same
        // values, so both places must change together.
        var value = -1f
        var unit: String? = ""
        // The decoder chooses sequential mode, in which both elements are read once in descriptor
        // order with no index lookup.
        if (decoder1.decodeSequentially()) {
            value = decoder1.decodeFloatElement(descriptor, 0)
            unit = decoder1.decodeStringElement(descriptor, 1)
        } else {
            while (true) {
                when (val index = decoder1.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> value = decoder1.decodeFloatElement(descriptor, 0)
                    1 -> unit = decoder1.decodeStringElement(descriptor, 1)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        decoder1.endStructure(descriptor)
        return CO2EmissionRate(value, unit ?: "")
    }

    override fun serialize(encoder: Encoder, value: CO2EmissionRate) {
        val encoder1 = encoder.beginStructure(descriptor)
        // For example, with value -1f and defaults not requested, "value" is not written, and
        // deserialize restores -1f for it.
        if (encoder1.shouldEncodeElementDefault(descriptor, 0) || value.value.compareTo(-1f) != 0) {
            encoder1.encodeFloatElement(descriptor, 0, value.value)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 1) || value.unit != "") {
            encoder1.encodeStringElement(descriptor, 1, value.unit)
        }
        encoder1.endStructure(descriptor)
    }
}
