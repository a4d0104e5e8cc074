/*
 * Encodes and decodes DisplayInformation as a fixed fifteen-element structure through
 * kotlinx.serialization's generated-serializer contract. The descriptor fixes each element's name
 * and index, childSerializers supplies serializers in that same index order, and deserialize and
 * serialize address elements by those indices, so all four must stay aligned when an element is
 * added or moved. Decoding gathers values into nullable locals plus a presence bit mask and hands
 * both to a DisplayInformation constructor. Encoding omits elements equal to their defaults unless
 * the format asks for defaults. List elements take their serializers from
 * DisplayInformation.lazyChildSerializers.
 */
package expert

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * As a singleton object, the descriptor and its element table are built once and shared by every
 * encode and decode.
 */
object VJDisplayInformationSerializer : GeneratedSerializer<DisplayInformation> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.VJDisplayInformation", this, 15)
            .apply {
                // Element order here defines the indices 0 to 14 used everywhere below, so
                // direction is 0 and headsigns is 14; the second argument marks the element
                // optional.
                addElement("direction", true)
                addElement("headsign", true)
                addElement("links", true)
                // Equipments is the only element registered as not optional, and serialize writes
                // it unconditionally to match.
                addElement("equipments", false)
                addElement("commercial_mode", true)
                addElement("network", true)
                addElement("label", true)
                addElement("color", true)
                addElement("code", true)
                addElement("name", true)
                addElement("text_color", true)
                addElement("trip_short_name", true)
                addElement("description", true)
                addElement("physical_mode", true)
                addElement("headsigns", true)
            }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Only indices 2, 3 and 14 are lists, so only those slots of the lazy table are read; each
        // array position must equal its descriptor index.
        val p = DisplayInformation.lazyChildSerializers
        return arrayOf(
            String.serializer(),
            String.serializer(),
            p[2].value,
            p[3].value,
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            p[14].value
        )
    }

    override fun deserialize(decoder: Decoder): DisplayInformation {
        // The structure opened here must be closed by endStructure on the same descriptor before
        // returning.
        val composite = decoder.beginStructure(descriptor)
        val p = DisplayInformation.lazyChildSerializers
        // Bit i is set when element i is read; a payload holding only headsign and color gives 2 |
        // 128 = 130.
        var bitMask = 0
        // Every local starts null, so an element absent from the input reaches the constructor as
        // null with its bit clear.
        var local0: String? = null
        var local1: String? = null
        var local2: List<String>? = null
        var local3: List<String>? = null
        var local4: String? = null
        var local5: String? = null
        var local6: String? = null
        var local7: String? = null
        var local8: String? = null
        var local9: String? = null
        var local10: String? = null
        var local11: String? = null
        var local12: String? = null
        var local13: String? = null
        var local14: List<String>? = null

        // In sequential mode every element is read in index order without index lookups and all
        // fifteen are taken as present, hence 0x7FFF, which has bits 0 to 14 set.
        if (composite.decodeSequentially()) {
            local0 = composite.decodeStringElement(descriptor, 0)
            local1 = composite.decodeStringElement(descriptor, 1)
            // No value has been decoded yet on this path, so null is passed as the previous value.
            local2 = composite.decodeSerializableElement(descriptor, 2, p[2].value as DeserializationStrategy<List<String>>, null)
            local3 = composite.decodeSerializableElement(descriptor, 3, p[3].value as DeserializationStrategy<List<String>>, null)
            local4 = composite.decodeStringElement(descriptor, 4)
            local5 = composite.decodeStringElement(descriptor, 5)
            local6 = composite.decodeStringElement(descriptor, 6)
            local7 = composite.decodeStringElement(descriptor, 7)
            local8 = composite.decodeStringElement(descriptor, 8)
            local9 = composite.decodeStringElement(descriptor, 9)
            local10 = composite.decodeStringElement(descriptor, 10)
            local11 = composite.decodeStringElement(descriptor, 11)
            local12 = composite.decodeStringElement(descriptor, 12)
            local13 = composite.decodeStringElement(descriptor, 13)
            local14 = composite.decodeSerializableElement(descriptor, 14, p[14].value as DeserializationStrategy<List<String>>, null)
            bitMask = 0x7FFF
        } else {
            // Here indices arrive in the input's own order until DECODE_DONE; a repeated string
            // element overwrites the earlier value, while for lists the earlier list is passed
            // back as the previous value.
            var decodeMore = true
            while (decodeMore) {
                val idx = composite.decodeElementIndex(descriptor)
                // Any index that is neither DECODE_DONE nor 0 to 14 throws UnknownFieldException;
                // a format set to skip unknown keys does not return such an index.
                when (idx) {
                    CompositeDecoder.DECODE_DONE -> decodeMore = false
                    0 -> { local0 = composite.decodeStringElement(descriptor, 0); bitMask = bitMask or 1 }
                    1 -> { local1 = composite.decodeStringElement(descriptor, 1); bitMask = bitMask or 2 }
                    2 -> { local2 = composite.decodeSerializableElement(descriptor, 2, p[2].value as DeserializationStrategy<List<String>>, local2); bitMask = bitMask or 4 }
                    3 -> { local3 = composite.decodeSerializableElement(descriptor, 3, p[3].value as DeserializationStrategy<List<String>>, local3); bitMask = bitMask or 8 }
                    4 -> { local4 = composite.decodeStringElement(descriptor, 4); bitMask = bitMask or 16 }
                    5 -> { local5 = composite.decodeStringElement(descriptor, 5); bitMask = bitMask or 32 }
                    6 -> { local6 = composite.decodeStringElement(descriptor, 6); bitMask = bitMask or 64 }
                    7 -> { local7 = composite.decodeStringElement(descriptor, 7); bitMask = bitMask or 128 }
                    8 -> { local8 = composite.decodeStringElement(descriptor, 8); bitMask = bitMask or 256 }
                    9 -> { local9 = composite.decodeStringElement(descriptor, 9); bitMask = bitMask or 512 }
                    10 -> { local10 = composite.decodeStringElement(descriptor, 10); bitMask = bitMask or 1024 }
                    11 -> { local11 = composite.decodeStringElement(descriptor, 11); bitMask = bitMask or 2048 }
                    12 -> { local12 = composite.decodeStringElement(descriptor, 12); bitMask = bitMask or 4096 }
                    13 -> { local13 = composite.decodeStringElement(descriptor, 13); bitMask = bitMask or 8192 }
                    14 -> { local14 = composite.decodeSerializableElement(descriptor, 14, p[14].value as DeserializationStrategy<List<String>>, local14); bitMask = bitMask or 16384 }
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        composite.endStructure(descriptor)
        // The mask comes first, followed by the nullable values in descriptor order.
        return DisplayInformation(bitMask, local0, local1, local2, local3, local4, local5, local6, local7, local8, local9, local10, local11, local12, local13, local14)
    }

    override fun serialize(encoder: Encoder, value: DisplayInformation) {
        val thisClass = value
        val composite = encoder.beginStructure(descriptor)
        val p = DisplayInformation.lazyChildSerializers
        // Each optional element is written only if it differs from its default or the format asks
        // for defaults, so with default Json settings an empty direction is left out of the
        // output.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || thisClass.direction != "") composite.encodeStringElement(descriptor, 0, thisClass.direction)
        if (composite.shouldEncodeElementDefault(descriptor, 1) || thisClass.headsign != "") composite.encodeStringElement(descriptor, 1, thisClass.headsign)
        // Lists compare by content, so any empty list counts as the default and is omitted.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || thisClass.links != emptyList<String>()) composite.encodeSerializableElement(descriptor, 2, p[2].value as SerializationStrategy<Any>, thisClass.links)
        // Written without any default check, so equipments appears in every encoded output even
        // when empty.
        composite.encodeSerializableElement(descriptor, 3, p[3].value as SerializationStrategy<Any>, thisClass.equipments)
        if (composite.shouldEncodeElementDefault(descriptor, 4) || thisClass.commercialMode != "") composite.encodeStringElement(descriptor, 4, thisClass.commercialMode)
        if (composite.shouldEncodeElementDefault(descriptor, 5) || thisClass.network != "") composite.encodeStringElement(descriptor, 5, thisClass.network)
        if (composite.shouldEncodeElementDefault(descriptor, 6) || thisClass.label != "") composite.encodeStringElement(descriptor, 6, thisClass.label)
        if (composite.shouldEncodeElementDefault(descriptor, 7) || thisClass.color != "") composite.encodeStringElement(descriptor, 7, thisClass.color)
        if (composite.shouldEncodeElementDefault(descriptor, 8) || thisClass.code != "") composite.encodeStringElement(descriptor, 8, thisClass.code)
        if (composite.shouldEncodeElementDefault(descriptor, 9) || thisClass.name != "") composite.encodeStringElement(descriptor, 9, thisClass.name)
        if (composite.shouldEncodeElementDefault(descriptor, 10) || thisClass.textColor != "") composite.encodeStringElement(descriptor, 10, thisClass.textColor)
        if (composite.shouldEncodeElementDefault(descriptor, 11) || thisClass.tripShortName != "") composite.encodeStringElement(descriptor, 11, thisClass.tripShortName)
        if (composite.shouldEncodeElementDefault(descriptor, 12) || thisClass.description != "") composite.encodeStringElement(descriptor, 12, thisClass.description)
        if (composite.shouldEncodeElementDefault(descriptor, 13) || thisClass.physicalMode != "") composite.encodeStringElement(descriptor, 13, thisClass.physicalMode)
        if (composite.shouldEncodeElementDefault(descriptor, 14) || thisClass.headsigns != emptyList<String>()) composite.encodeSerializableElement(descriptor, 14, p[14].value as SerializationStrategy<Any>, thisClass.headsigns)
        // Closing the structure finishes the object for the encoder; no element may be written
        // after this call.
        composite.endStructure(descriptor)
    }

    /**
     * The serialized type takes no type parameters, so this returns the interface's default.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }
}
