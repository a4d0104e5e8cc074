/*
 * Converts AccessPoint to and from a five-element structure using kotlinx.serialization, with the
 * decode and encode logic written out by hand. The descriptor fixes each element's name, index (0
 * to 4) and whether it may be absent. childSerializers lists a serializer for each of those
 * indices, in the same order. deserialize records in a bitmask which elements it read, then builds
 * AccessPoint with "" or null for the absent ones. serialize always writes embedded_type and
 * writes each other element only when it differs from its default or the format asks for defaults.
 * All four parts must keep the same index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package expert

import kotlinx.serialization.ExperimentalSerializationApi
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
import kotlinx.serialization.internal.throwMissingFieldException

object AccessPointSerializer : GeneratedSerializer<AccessPoint> {
    /**
     * The second addElement argument marks an element optional, so embedded_type is the only
     * element the input must contain.
     */
    override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.AccessPoint", this, 5).apply {
                addElement("id", true)
                addElement("name", true)
                addElement("embedded_type", false)
                addElement("coord", true)
                addElement("access_point_code", true)
            }

    /**
     * Entries follow descriptor order; coord's serializer is made nullable so the element can
     * carry an explicit null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer,
            EmbeddedType.serializer(), Coord.serializer().nullable, StringSerializer)

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): AccessPoint {
        // Every read goes through this composite decoder, which must be closed by the endStructure
        // call after decoding.
        val dcoder = decoder.beginStructure(descriptor)
        // Each set bit marks an element that was present in the input
        var bitMask0 = 0
        // Null here means "not yet read"; the absent-element defaults are applied only when
        // AccessPoint is built.
        var id: String? = null
        var name: String? = null
        var embeddedType: EmbeddedType? = null
        var coord: Coord? = null
        var accessPointCode: String? = null
        // The format promises all five elements in descriptor order, so each is read exactly once
        // and the mask is set to 0x1F, all bits.
        if (dcoder.decodeSequentially()) {
            id = dcoder.decodeStringElement(descriptor, 0)
            name = dcoder.decodeStringElement(descriptor, 1)
            embeddedType = dcoder.decodeSerializableElement(descriptor, 2, EmbeddedType.serializer(), null)
            coord = dcoder.decodeNullableSerializableElement(descriptor, 3, Coord.serializer(), null)
            accessPointCode = dcoder.decodeStringElement(descriptor, 4)
            bitMask0 = 0x1F
        } else {
            loop@ while (true) {
                // Elements arrive in any order as indices; a repeated element simply overwrites
                // the earlier value.
                when (val index = dcoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        id = dcoder.decodeStringElement(descriptor, index)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        name = dcoder.decodeStringElement(descriptor, index)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        // The earlier embeddedType is passed as the previous value, so a repeated
                        // element is decoded with it in hand.
                        embeddedType = dcoder.decodeSerializableElement(descriptor, index, EmbeddedType.serializer(), embeddedType)
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        // Coord may decode to null, and bit 0x8 is still set because the element
                        // was present.
                        coord = dcoder.decodeNullableSerializableElement(descriptor, index, Coord.serializer(), coord)
                        bitMask0 = bitMask0 or 8
                    }
                    4 -> {
                        accessPointCode = dcoder.decodeStringElement(descriptor, index)
                        bitMask0 = bitMask0 or 0x10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dcoder.endStructure(descriptor)
        // The mask tells which elements were read; 0x1C, for example, means id and name were
        // absent and take AccessPoint's "". Without embedded_type (0x4) the decode fails.
        if (bitMask0 and 4 == 0) throwMissingFieldException(bitMask0, 4, descriptor)
        // The check above ensures embeddedType was assigned, so the !! holds; a missing coord
        // stays null.
        return AccessPoint(id ?: "", name ?: "", embeddedType!!, coord, accessPointCode ?: "")
    }

    override fun serialize(encoder: Encoder, obj: AccessPoint) {
        val output = encoder.beginStructure(descriptor)
        // For example, an id of "" is skipped unless the encoder asks for default values, and the
        // decoder later restores it as "".
        if (output.shouldEncodeElementDefault(descriptor, 0) || obj.id != "") {
            output.encodeStringElement(descriptor, 0, obj.id)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || obj.name != "") {
            output.encodeStringElement(descriptor, 1, obj.name)
        }
        // Written unconditionally because the descriptor marks embedded_type as required.
        output.encodeSerializableElement(descriptor, 2, EmbeddedType.serializer(), obj.embeddedType)
        // A null coord is omitted unless defaults are requested, and in that case it is written as
        // an explicit null.
        if (output.shouldEncodeElementDefault(descriptor, 3) || obj.coord != null) {
            output.encodeNullableSerializableElement(descriptor, 3, Coord.serializer(), obj.coord)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || obj.accessPointCode != "") {
            output.encodeStringElement(descriptor, 4, obj.accessPointCode)
        }
        output.endStructure(descriptor)
    }

    /**
     * AccessPoint has no type parameters, so there are no parameter serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
