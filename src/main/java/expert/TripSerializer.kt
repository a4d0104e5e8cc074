/*
 * Converts a Trip to and from two optional string elements, id at index 0 and name at index 1.
 * serialize writes each string only when it is non-empty or the format encodes defaults.
 * deserialize reads the strings in fixed order or by index and gives any element that is absent
 * Trip's default. Neither element is required, so an input with no fields decodes to a Trip of two
 * empty strings.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package expert

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object TripSerializer : GeneratedSerializer<Trip> {
    // Element descriptors are taken from childSerializers()
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.garlato.landador.sdk.data.expert.Trip") {
        // Indices 0 and 1 here must match the array positions in childSerializers and the branches
        // in deserialize.
        val serializers = childSerializers()
        element("id", serializers[0].descriptor, isOptional = true)
        element("name", serializers[1].descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // One String serializer serves both elements; the array's length must equal the element
        // count, two.
        val serializer = String.serializer()
        return arrayOf(serializer, serializer)
    }

    override fun serialize(encoder: Encoder, value: Trip) = encoder.encodeStructure(descriptor) {
        // For example, Trip(id = "T1", name = "") writes only id unless defaults are encoded, and
        // decoding it restores name through the ?: "" fallback.
        if (shouldEncodeElementDefault(descriptor, 0) || value.id != "") encodeStringElement(descriptor, 0, value.id)
        if (shouldEncodeElementDefault(descriptor, 1) || value.name != "") encodeStringElement(descriptor, 1, value.name)
    }

    /**
     * decodeStringElement takes no previous value, so if id or name repeats, the last one read
     * wins.
     */
    override fun deserialize(decoder: Decoder): Trip = decoder.decodeStructure(descriptor) {
        var tmp0_id: String? = null
        var tmp1_name: String? = null
        // Bit n of bitMask0 marks element n as read
        var bitMask0 = 0

        // A sequential format must supply both strings, id first.
        if (decodeSequentially()) {
            tmp0_id = decodeStringElement(descriptor, 0)
            tmp1_name = decodeStringElement(descriptor, 1)
            // 3 is 0b11, the bits of both elements.
            bitMask0 = 3
        } else {
            loop@ while (true) {
                // Any index other than 0 or 1 throws UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        tmp0_id = decodeStringElement(descriptor, index)
                        bitMask0 = bitMask0 or 0b1
                    }
                    1 -> {
                        tmp1_name = decodeStringElement(descriptor, index)
                        bitMask0 = bitMask0 or 0b10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // An element that was not read takes Trip's default "".
        Trip(tmp0_id ?: "", tmp1_name ?: "")
    }
}
