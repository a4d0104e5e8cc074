/*
 * Converts CO2 values to and from any kotlinx.serialization format through a two-element
 * descriptor, with co2_emission at index 0 and air_pollutants at index 1. deserialize opens a
 * structure and then takes one of two paths. If the decoder allows sequential decoding, it reads
 * both slots in order. Otherwise it loops over the indices the decoder reports until DECODE_DONE,
 * so a key that never appears leaves its field null. serialize writes a slot only when it is
 * non-null or the output asks for defaults, and each method ends with endStructure on the same
 * descriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for CO2 with two elements, both optional and nullable. Indices 0 and 1 must match
 * across the descriptor, childSerializers, decoding and encoding.
 */
object Co2Serializer : GeneratedSerializer<CO2> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.CO2", this, 2).apply {
            // The true flag marks the element optional, so input without co2_emission decodes
            // without a missing-field error.
            addElement("co2_emission", true)
            addElement("air_pollutants", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(AmountSerializer.nullable, AirPollutantsSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): CO2 {
        val dec = decoder.beginStructure(descriptor)
        var co2_emission: Amount? = null
        var air_pollutants: AirPollutants? = null
        // Bit i of seen1 marks element i as read.
        var seen1 = 0
        // In sequential mode both elements are taken as present in index order, so both bits are
        // set together.
        if (dec.decodeSequentially()) {
            co2_emission = dec.decodeNullableSerializableElement(descriptor, 0, AmountSerializer, null)
            air_pollutants = dec.decodeNullableSerializableElement(descriptor, 1, AirPollutantsSerializer, null)
            seen1 = 0x3
        } else {
            loop@ while (true) {
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // Passing the value read so far means a repeated key is decoded with the
                        // earlier result as its previous value.
                        co2_emission = dec.decodeNullableSerializableElement(descriptor, 0, AmountSerializer, co2_emission)
                        seen1 = seen1 or 0x1
                    }
                    1 -> {
                        air_pollutants = dec.decodeNullableSerializableElement(descriptor, 1, AirPollutantsSerializer, air_pollutants)
                        seen1 = seen1 or 0x2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        return CO2(co2_emission, air_pollutants)
    }

    override fun serialize(encoder: Encoder, value: CO2) {
        val output = encoder.beginStructure(descriptor)
        // Null is the default here, so with default encoding off, CO2(null, p) writes only
        // air_pollutants.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.co2Emission != null)
            output.encodeNullableSerializableElement(descriptor, 0, AmountSerializer, value.co2Emission)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.airPollutants != null)
            output.encodeNullableSerializableElement(descriptor, 1, AirPollutantsSerializer, value.airPollutants)
        output.endStructure(descriptor)
    }
}
