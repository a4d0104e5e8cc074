/*
 * Converts StreetInformation to and from a three-element structure: geojson_offset as an Int,
 * cycle_path_type as a String and length as a Float. All three elements are optional. Decoding
 * fills local variables and records present elements in a bitmask. It then substitutes -1, "" and
 * -1.0f for any element that was not read. Encoding uses those same three values as the defaults
 * that may be left out, so a round trip keeps them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package expert

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object StreetInformationSerializer : GeneratedSerializer<StreetInformation> {
    override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.StreetInformation", this, 3).apply {
                addElement("geojson_offset", true)
                addElement("cycle_path_type", true)
                addElement("length", true)
            }

    /**
     * Serializers follow the descriptor's index order: 0 is Int, 1 is String and 2 is Float.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(IntSerializer, StringSerializer, FloatSerializer)

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): StreetInformation {
        val dcoder = decoder.beginStructure(descriptor)
        // Each set bit marks an element that was present in the input
        var bitMask0 = 0
        // These are placeholders until decoded; the mask, not these values, records which elements
        // were present, and an absent one takes StreetInformation's default.
        var geojsonOffset = 0
        // Null marks cycle_path_type as unread, and the constructor call below turns it into "".
        var cyclePathType: String? = null
        var length = 0F
        if (dcoder.decodeSequentially()) {
            geojsonOffset = dcoder.decodeIntElement(descriptor, 0)
            cyclePathType = dcoder.decodeStringElement(descriptor, 1)
            length = dcoder.decodeFloatElement(descriptor, 2)
            // Sequential decoding reads all three elements in order, so every bit of 0x7 is set.
            bitMask0 = 0x7
        } else {
            loop@ while (true) {
                // Indices can arrive in any order; a repeated one overwrites the previous value.
                when (val index = dcoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        geojsonOffset = dcoder.decodeIntElement(descriptor, index)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        cyclePathType = dcoder.decodeStringElement(descriptor, index)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        length = dcoder.decodeFloatElement(descriptor, index)
                        bitMask0 = bitMask0 or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dcoder.endStructure(descriptor)
        // Presence comes from the mask, so a decoded offset of 0 stays 0. For example, input
        // containing only cycle_path_type gives a mask of 0x2, an offset of -1 and a length of
        // -1.0f.
        return StreetInformation(if (bitMask0 and 1 != 0) geojsonOffset else -1, cyclePathType ?: "", if (bitMask0 and 4 != 0) length else -1.0f)
    }

    override fun serialize(encoder: Encoder, obj: StreetInformation) {
        val output = encoder.beginStructure(descriptor)
        // An offset of -1 matches the decode default, so it is omitted unless the encoder asks for
        // default values.
        if (output.shouldEncodeElementDefault(descriptor, 0) || obj.geojsonOffset != -1) {
            output.encodeIntElement(descriptor, 0, obj.geojsonOffset)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || obj.cyclePathType != "") {
            output.encodeStringElement(descriptor, 1, obj.cyclePathType)
        }
        // This is an exact float comparison, so only a length of exactly -1.0f counts as the
        // default and is skipped.
        if (output.shouldEncodeElementDefault(descriptor, 2) || obj.length != -1F) {
            output.encodeFloatElement(descriptor, 2, obj.length)
        }
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
