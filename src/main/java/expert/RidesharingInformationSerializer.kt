/*
 * Converts RidesharingInformation values to and from a structured format using a four-element
 * descriptor in which every element is optional. deserialize reads two strings and two nested
 * objects, either in order or by index until the decoder is done. It builds the result with empty
 * strings or null for anything not read. serialize writes each element only when it differs from
 * those defaults or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package expert

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object RidesharingInformationSerializer : GeneratedSerializer<RidesharingInformation> {
    /**
     * This order gives the index that every read, write and childSerializers entry uses: operator
     * 0, network 1, driver 2, seats 3.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.RidesharingInformation", this, 4).apply {
        addElement("operator", true)
        addElement("network", true)
        addElement("driver", true)
        addElement("seats", true)
    }

    /**
     * Driver and seats use nullable wrappers, matching the nullable reads and writes at indexes 2
     * and 3.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer, IndividualInformationSerializer.nullable, SeatsSerializer.nullable)

    override fun deserialize(decoder: Decoder): RidesharingInformation {
        val dec = decoder.beginStructure(descriptor)
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: IndividualInformation? = null
        var local3: SeatsDescription? = null
        // Formats that promise every element in order skip the index loop and read all four
        // elements straight through.
        if (dec.decodeSequentially()) {
            // Every element is present, in declaration order.
            local0 = dec.decodeStringElement(descriptor, 0)
            local1 = dec.decodeStringElement(descriptor, 1)
            local2 = dec.decodeNullableSerializableElement<IndividualInformation>(descriptor, 2, IndividualInformationSerializer, null)
            local3 = dec.decodeNullableSerializableElement<SeatsDescription>(descriptor, 3, SeatsSerializer, null)
            bitMask0 = 15
        } else {
            var input = true
            while (input) {
                val index = dec.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> input = false
                    0 -> {
                        local0 = dec.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or (1 shl 0)
                    }
                    1 -> {
                        local1 = dec.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or (1 shl 1)
                    }
                    2 -> {
                        // The earlier driver value is passed back to the decoder, so formats that
                        // support merging can combine a repeated key; the first time it is null.
                        local2 = dec.decodeNullableSerializableElement<IndividualInformation>(descriptor, 2, IndividualInformationSerializer, local2)
                        bitMask0 = bitMask0 or (1 shl 2)
                    }
                    3 -> {
                        local3 = dec.decodeNullableSerializableElement<SeatsDescription>(descriptor, 3, SeatsSerializer, local3)
                        bitMask0 = bitMask0 or (1 shl 3)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // No element is required, so empty input yields RidesharingInformation("", "", null, null)
        // with no exception. A repeated string key keeps its last value.
        return RidesharingInformation(local0 ?: "", local1 ?: "", local2, local3)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>()

    override fun serialize(encoder: Encoder, value: RidesharingInformation) {
        val output = encoder.beginStructure(descriptor)
        // Elements holding their default value are written only when the format asks for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.operator != "") {
            output.encodeStringElement(descriptor, 0, value.operator)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.network != "") {
            output.encodeStringElement(descriptor, 1, value.network)
        }
        // A null driver or seats is left out; when defaults are requested, the nullable call
        // writes the null itself.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.driver != null) {
            output.encodeNullableSerializableElement(descriptor, 2, IndividualInformationSerializer, value.driver)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.seats != null) {
            output.encodeNullableSerializableElement(descriptor, 3, SeatsSerializer, value.seats)
        }
        output.endStructure(descriptor)
    }
}
