/*
 * Converts Address values to and from a structured format through kotlinx.serialization's encoder
 * and decoder API, keyed by a six-element descriptor whose element order every other member relies
 * on. deserialize reads elements either straight through or by index until the decoder reports it
 * is done. serialize writes each element only when it differs from its default or the format wants
 * defaults. Every element is optional, so missing input falls back to empty strings, -1, null or
 * an empty list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package expert

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object AddressSerializer : GeneratedSerializer<Address> {
    /**
     * Each of the six elements is marked optional. The snake_case names are the keys the format
     * sees, so house_number fills houseNumber and administrative_regions fills
     * administrativeRegions.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Address", this, 6).apply {
        addElement("id", true)
        addElement("name", true)
        addElement("house_number", true)
        addElement("coord", true)
        addElement("label", true)
        addElement("administrative_regions", true)
    }

    /**
     * Entry i must match element i of the descriptor; coord is the only nullable entry, matching
     * the nullable reads and writes at index 3.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer, IntSerializer, Coord.serializer().nullable, StringSerializer, ListSerializer(Admin.serializer()))

    override fun deserialize(decoder: Decoder): Address {
        val dec = decoder.beginStructure(descriptor)
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        // An Int cannot use null to mean absent, so 0 is only a placeholder and bit 2 of the mask
        // decides whether it was read.
        var local2: Int = 0
        var local3: Coord? = null
        var local4: String? = null
        var local5: List<Admin>? = null
        if (dec.decodeSequentially()) {
            // Every element is present, in declaration order.
            local0 = dec.decodeStringElement(descriptor, 0)
            local1 = dec.decodeStringElement(descriptor, 1)
            local2 = dec.decodeIntElement(descriptor, 2)
            local3 = dec.decodeNullableSerializableElement<Coord>(descriptor, 3, Coord.serializer(), null)
            local4 = dec.decodeStringElement(descriptor, 4)
            local5 = dec.decodeSerializableElement<List<Admin>?>(descriptor, 5, ListSerializer(Admin.serializer()), null)
            // 63 sets all six low bits, so in this path house_number always counts as read and
            // keeps its decoded value.
            bitMask0 = 63
        } else {
            var input = true
            while (input) {
                // Each call returns the next element's index in any order. A key seen twice is
                // read twice, and for strings and ints the later value wins.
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
                        local2 = dec.decodeIntElement(descriptor, 2)
                        bitMask0 = bitMask0 or (1 shl 2)
                    }
                    3 -> {
                        // The earlier value is handed back to the decoder, so formats that support
                        // merging can combine a repeated key; the first time it is null.
                        local3 = dec.decodeNullableSerializableElement<Coord>(descriptor, 3, Coord.serializer(), local3)
                        bitMask0 = bitMask0 or (1 shl 3)
                    }
                    4 -> {
                        local4 = dec.decodeStringElement(descriptor, 4)
                        bitMask0 = bitMask0 or (1 shl 4)
                    }
                    5 -> {
                        local5 = dec.decodeSerializableElement<List<Admin>?>(descriptor, 5, ListSerializer(Admin.serializer()), local5)
                        bitMask0 = bitMask0 or (1 shl 5)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the object on the decoder after the last element is read and before the Address
        // is built.
        dec.endStructure(descriptor)
        // Arguments follow descriptor order here. Bit i marks element i as read; reading only name
        // and coord gives 2 + 8 = 10.
        // An element not read takes Address's default.
        return Address(local0 ?: "", local1 ?: "", if (bitMask0 and 4 != 0) local2 else -1, local3, local4 ?: "", local5 ?: emptyList())
    }

    /**
     * Address has no type parameters, so there are no serializers to supply.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>()

    override fun serialize(encoder: Encoder, value: Address) {
        val output = encoder.beginStructure(descriptor)
        // Elements holding their default value are written only when the format asks for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.id != "") {
            output.encodeStringElement(descriptor, 0, value.id)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.name != "") {
            output.encodeStringElement(descriptor, 1, value.name)
        }
        // -1 is the value deserialize returns when house_number is absent, so a round trip keeps
        // -1 whether or not it was written.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.houseNumber != -1) {
            output.encodeIntElement(descriptor, 2, value.houseNumber)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.coord != null) {
            output.encodeNullableSerializableElement(descriptor, 3, Coord.serializer(), value.coord)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.label != "") {
            output.encodeStringElement(descriptor, 4, value.label)
        }
        // List equality is by content, so any empty list counts as the default whatever its
        // element type.
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.administrativeRegions != emptyList<Any>()) {
            output.encodeSerializableElement(descriptor, 5, ListSerializer(Admin.serializer()), value.administrativeRegions)
        }
        output.endStructure(descriptor)
    }
}
