/*
 * Converts a RouteDisplayInformation to and from eleven optional named elements: ten strings and,
 * at index 2, a list of links. One index order ties together the descriptor's elements,
 * childSerializers' array, the write conditions in serialize and the when branches in deserialize,
 * so all four must change together. serialize leaves out every element that still has its default
 * value. deserialize reads sequentially or by index, sets a bit for each element it reads, and
 * replaces every unread element with "" or an empty list. No element is required, so an input with
 * no fields decodes to an object of all defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package expert

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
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
object RouteDisplayInformationSerializer : GeneratedSerializer<RouteDisplayInformation> {
    // Element descriptors are taken from childSerializers()
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.garlato.landador.sdk.data.expert.RouteDisplayInformation") {
        // Entry i of the array must describe element i; reordering one side alone would pair names
        // with the wrong serializers.
        val serializers = childSerializers()
        // Every element is optional here, so deserialize has no missing-field check.
        element("direction", serializers[0].descriptor, isOptional = true)
        element("headsign", serializers[1].descriptor, isOptional = true)
        element("links", serializers[2].descriptor, isOptional = true)
        // Serial names are snake case while the properties are camel case, for example
        // trip_short_name at index 3 feeds tripShortName.
        element("trip_short_name", serializers[3].descriptor, isOptional = true)
        element("commercial_mode", serializers[4].descriptor, isOptional = true)
        element("network", serializers[5].descriptor, isOptional = true)
        element("label", serializers[6].descriptor, isOptional = true)
        element("color", serializers[7].descriptor, isOptional = true)
        element("code", serializers[8].descriptor, isOptional = true)
        element("name", serializers[9].descriptor, isOptional = true)
        element("text_color", serializers[10].descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // One String serializer is shared by the ten string elements. Only links at index 2 is
        // the list serializer the class declares.
        val serializer = String.serializer()
        // serialize and deserialize build their own ListSerializer for index 2 instead of reading
        // this array, so a type change here must be repeated in both.
        return arrayOf(serializer, serializer, ListSerializer(LinkSchema.serializer()), serializer, serializer, serializer, serializer, serializer, serializer, serializer, serializer)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: RouteDisplayInformation) = encoder.encodeStructure(descriptor) {
        // Strings are compared with "", so an empty string is not written unless defaults are
        // encoded. On the way back it is simply absent, its bit stays clear and it takes the
        // class's "" again.
        if (shouldEncodeElementDefault(descriptor, 0) || value.direction != "") encodeStringElement(descriptor, 0, value.direction)
        if (shouldEncodeElementDefault(descriptor, 1) || value.headsign != "") encodeStringElement(descriptor, 1, value.headsign)
        // links is the only element written through a serializer rather than as a string. An empty
        // list is skipped just like an empty string.
        if (shouldEncodeElementDefault(descriptor, 2) || value.links != emptyList<LinkSchema>()) encodeSerializableElement(descriptor, 2, ListSerializer(LinkSchema.serializer()), value.links)
        if (shouldEncodeElementDefault(descriptor, 3) || value.tripShortName != "") encodeStringElement(descriptor, 3, value.tripShortName)
        if (shouldEncodeElementDefault(descriptor, 4) || value.commercialMode != "") encodeStringElement(descriptor, 4, value.commercialMode)
        if (shouldEncodeElementDefault(descriptor, 5) || value.network != "") encodeStringElement(descriptor, 5, value.network)
        if (shouldEncodeElementDefault(descriptor, 6) || value.label != "") encodeStringElement(descriptor, 6, value.label)
        // For example, if name is "X" and every other field is empty, only element 9 is written
        // unless the format encodes defaults.
        if (shouldEncodeElementDefault(descriptor, 7) || value.color != "") encodeStringElement(descriptor, 7, value.color)
        if (shouldEncodeElementDefault(descriptor, 8) || value.code != "") encodeStringElement(descriptor, 8, value.code)
        if (shouldEncodeElementDefault(descriptor, 9) || value.name != "") encodeStringElement(descriptor, 9, value.name)
        if (shouldEncodeElementDefault(descriptor, 10) || value.textColor != "") encodeStringElement(descriptor, 10, value.textColor)
    }

    /**
     * Strings are read with decodeStringElement, which takes no previous value, so a repeated
     * string element simply replaces the earlier one.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): RouteDisplayInformation = decoder.decodeStructure(descriptor) {
        // Bit n of bitMask0 marks element n as read
        var bitMask0 = 0
        // null marks an element as unread until the ?: fallbacks at the end swap in the class's
        // default.
        var tmp0_direction: String? = null
        var tmp1_headsign: String? = null
        var tmp2_links: List<LinkSchema>? = null
        var tmp3_tripShortName: String? = null
        var tmp4_commercialMode: String? = null
        var tmp5_network: String? = null
        var tmp6_label: String? = null
        var tmp7_color: String? = null
        var tmp8_code: String? = null
        var tmp9_name: String? = null
        var tmp10_textColor: String? = null

        // A sequential format supplies all eleven elements in index order, so each one is decoded
        // at a fixed position.
        if (decodeSequentially()) {
            tmp0_direction = decodeStringElement(descriptor, 0)
            tmp1_headsign = decodeStringElement(descriptor, 1)
            tmp2_links = decodeSerializableElement(descriptor, 2, ListSerializer(LinkSchema.serializer()), null)
            tmp3_tripShortName = decodeStringElement(descriptor, 3)
            tmp4_commercialMode = decodeStringElement(descriptor, 4)
            tmp5_network = decodeStringElement(descriptor, 5)
            tmp6_label = decodeStringElement(descriptor, 6)
            tmp7_color = decodeStringElement(descriptor, 7)
            tmp8_code = decodeStringElement(descriptor, 8)
            tmp9_name = decodeStringElement(descriptor, 9)
            tmp10_textColor = decodeStringElement(descriptor, 10)
            // 2047 is 2^11 - 1, the low eleven bits, one per element.
            bitMask0 = 2047
        } else {
            // Otherwise indices come in whatever order the input holds, possibly with gaps, until
            // DECODE_DONE.
            loop@ while (true) {
                // An index outside 0..10 throws UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        tmp0_direction = decodeStringElement(descriptor, index)
                        bitMask0 = bitMask0 or 0b1
                    }
                    1 -> {
                        tmp1_headsign = decodeStringElement(descriptor, index)
                        bitMask0 = bitMask0 or 0b10
                    }
                    2 -> {
                        // links is the one element that passes its current temp as the previous
                        // value, because it goes through a serializer.
                        tmp2_links = decodeSerializableElement(descriptor, index, ListSerializer(LinkSchema.serializer()), tmp2_links)
                        bitMask0 = bitMask0 or 0b100
                    }
                    3 -> {
                        tmp3_tripShortName = decodeStringElement(descriptor, index)
                        bitMask0 = bitMask0 or 0b1000
                    }
                    4 -> {
                        tmp4_commercialMode = decodeStringElement(descriptor, index)
                        bitMask0 = bitMask0 or 0b10000
                    }
                    5 -> {
                        tmp5_network = decodeStringElement(descriptor, index)
                        bitMask0 = bitMask0 or 0b100000
                    }
                    6 -> {
                        tmp6_label = decodeStringElement(descriptor, index)
                        bitMask0 = bitMask0 or 0b1000000
                    }
                    7 -> {
                        tmp7_color = decodeStringElement(descriptor, index)
                        bitMask0 = bitMask0 or 0b10000000
                    }
                    8 -> {
                        tmp8_code = decodeStringElement(descriptor, index)
                        bitMask0 = bitMask0 or 0b100000000
                    }
                    9 -> {
                        tmp9_name = decodeStringElement(descriptor, index)
                        bitMask0 = bitMask0 or 0b1000000000
                    }
                    10 -> {
                        tmp10_textColor = decodeStringElement(descriptor, index)
                        // Index 10 sets bit 1024, the highest of the eleven, which is why the
                        // sequential mask is 2047.
                        bitMask0 = bitMask0 or 0b10000000000
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The fields go in element order. Temps never read stay null, are flagged by their clear
        // bits and take the class's defaults.
        RouteDisplayInformation(tmp0_direction ?: "", tmp1_headsign ?: "", tmp2_links ?: emptyList(), tmp3_tripShortName ?: "", tmp4_commercialMode ?: "", tmp5_network ?: "", tmp6_label ?: "", tmp7_color ?: "", tmp8_code ?: "", tmp9_name ?: "", tmp10_textColor ?: "")
    }
}
