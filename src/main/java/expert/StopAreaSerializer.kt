/*
 * Reads and writes StopArea values for any kotlinx.serialization format by hand, mapping its
 * fourteen properties to fixed element indices 0 to 13. The descriptor names each element and
 * marks it optional, and childSerializers gives each index's serializer in the same order.
 * deserialize and serialize use those same indices, so all four must change together when a
 * property is added or moved. Decoding fills missing elements with empty strings, empty lists or
 * null. Encoding leaves out any element still at that empty value unless the format asks for
 * defaults. The file suppresses visibility errors and opts in to internal API because it builds on
 * the library's internal serializer classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package expert

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The opt-in is required because the serializer and descriptor classes used here belong to the
 * library's internal serialization API.
 */
@OptIn(InternalSerializationApi::class)
object StopAreaSerializer : GeneratedSerializer<StopArea> {
    /**
     * Formats see the serial name and element names rather than the Kotlin property names, so in
     * JSON the key read and written is "commercial_modes", not commercialModes. The count of 14
     * must equal the number of addElement calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.data.expert.StopArea",
        StopAreaSerializer, 14
    ).apply {
        // Passing true marks every element optional, so input that lacks an element is accepted
        // and deserialize fills the property in. The order of these calls fixes the index each
        // element gets.
        addElement("id", true)
        addElement("name", true)
        addElement("links", true)
        addElement("comments", true)
        addElement("comment", true)
        addElement("codes", true)
        addElement("timezone", true)
        addElement("label", true)
        addElement("coord", true)
        addElement("commercial_modes", true)
        addElement("physical_modes", true)
        addElement("administrative_regions", true)
        addElement("stop_points", true)
        addElement("lines", true)
    }

    /**
     * Entry i is the serializer for element i, so this order must match the descriptor. Only
     * coord's serializer is nullable; every string and list element uses a non-null serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer(),
            ListSerializer(LinkSchema.serializer()),
            ListSerializer(Comment.serializer()),
            String.serializer(),
            ListSerializer(Code.serializer()),
            String.serializer(),
            String.serializer(),
            Coord.serializer().nullable,
            ListSerializer(CommercialMode.serializer()),
            ListSerializer(PhysicalMode.serializer()),
            ListSerializer(Admin.serializer()),
            ListSerializer(StopPoint.serializer()),
            ListSerializer(Line.serializer())
        )

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): StopArea {
        // beginStructure opens the object and returns the decoder that hands out its elements by
        // index. Both decoding paths below must reach endStructure with it.
        val composite = decoder.beginStructure(descriptor)
        // Bit n is set once element n has been read
        var mask = 0
        // Each local starts null, so after decoding a null means the element never appeared. The
        // exception is coord, which can also be null because the input gave null.
        var id = null as String?
        var name = null as String?
        var links = null as List<LinkSchema>?
        var comments = null as List<Comment>?
        var comment = null as String?
        var codes = null as List<Code>?
        var timezone = null as String?
        var label = null as String?
        var coord = null as Coord?
        var commercialModes = null as List<CommercialMode>?
        var physicalModes = null as List<PhysicalMode>?
        var administrativeRegions = null as List<Admin>?
        var stopPoints = null as List<StopPoint>?
        var lines = null as List<Line>?
        if (composite.decodeSequentially()) {
            // This branch runs when the decoder promises to supply every element in index order,
            // so each index is read exactly once with no index lookup. The order of these calls
            // must match the descriptor.
            id = composite.decodeStringElement(descriptor, 0)
            name = composite.decodeStringElement(descriptor, 1)
            links = composite.decodeSerializableElement(
                descriptor, 2, ListSerializer(LinkSchema.serializer())
            )
            comments = composite.decodeSerializableElement(
                descriptor, 3, ListSerializer(Comment.serializer())
            )
            comment = composite.decodeStringElement(descriptor, 4)
            codes = composite.decodeSerializableElement(
                descriptor, 5, ListSerializer(Code.serializer())
            )
            timezone = composite.decodeStringElement(descriptor, 6)
            label = composite.decodeStringElement(descriptor, 7)
            // coord alone is read with the nullable variant, so a null in the input stays null in
            // the result.
            coord = composite.decodeNullableSerializableElement(descriptor, 8, Coord.serializer())
            commercialModes = composite.decodeSerializableElement(
                descriptor, 9, ListSerializer(CommercialMode.serializer())
            )
            physicalModes = composite.decodeSerializableElement(
                descriptor, 10, ListSerializer(PhysicalMode.serializer())
            )
            administrativeRegions = composite.decodeSerializableElement(
                descriptor, 11, ListSerializer(Admin.serializer())
            )
            stopPoints = composite.decodeSerializableElement(
                descriptor, 12, ListSerializer(StopPoint.serializer())
            )
            lines = composite.decodeSerializableElement(
                descriptor, 13, ListSerializer(Line.serializer())
            )
            // All 14 elements were read, so 0x3fff sets bits 0 through 13 at once.
            mask = 0x3fff
        } else {
            // Otherwise the decoder names the next element's index each time, in any order and
            // possibly skipping some, until DECODE_DONE ends the loop.
            var decoding = true
            while (decoding) {
                // Any index outside 0..13 throws UnknownFieldException; whether unknown keys ever
                // reach this point is up to the format's decoder.
                when (val element = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        id = composite.decodeStringElement(descriptor, 0)
                        // The bit value doubles with the index: element 0 sets 1, element 4 sets
                        // 16 and element 13 sets 8192.
                        mask = mask or 1
                    }
                    1 -> {
                        name = composite.decodeStringElement(descriptor, 1)
                        mask = mask or 2
                    }
                    2 -> {
                        // List reads pass the value read so far as the previous value, so a format
                        // that merges repeated elements can add to it. On the first occurrence
                        // that value is still null.
                        links = composite.decodeSerializableElement(
                            descriptor,
                            2,
                            ListSerializer(LinkSchema.serializer()),
                            links
                        )
                        mask = mask or 4
                    }
                    3 -> {
                        comments = composite.decodeSerializableElement(
                            descriptor,
                            3,
                            ListSerializer(Comment.serializer()),
                            comments
                        )
                        mask = mask or 8
                    }
                    4 -> {
                        // String reads take no previous value and simply reassign, so if the same
                        // element appears twice the last one read wins.
                        comment = composite.decodeStringElement(descriptor, 4)
                        mask = mask or 16
                    }
                    5 -> {
                        codes = composite.decodeSerializableElement(
                            descriptor,
                            5,
                            ListSerializer(Code.serializer()),
                            codes
                        )
                        mask = mask or 32
                    }
                    6 -> {
                        timezone = composite.decodeStringElement(descriptor, 6)
                        mask = mask or 64
                    }
                    7 -> {
                        label = composite.decodeStringElement(descriptor, 7)
                        mask = mask or 128
                    }
                    8 -> {
                        coord = composite.decodeNullableSerializableElement(
                            descriptor,
                            8,
                            Coord.serializer(),
                            coord
                        )
                        mask = mask or 256
                    }
                    9 -> {
                        commercialModes = composite.decodeSerializableElement(
                            descriptor,
                            9,
                            ListSerializer(CommercialMode.serializer()),
                            commercialModes
                        )
                        mask = mask or 512
                    }
                    10 -> {
                        physicalModes = composite.decodeSerializableElement(
                            descriptor,
                            10,
                            ListSerializer(PhysicalMode.serializer()),
                            physicalModes
                        )
                        mask = mask or 1024
                    }
                    11 -> {
                        administrativeRegions = composite.decodeSerializableElement(
                            descriptor,
                            11,
                            ListSerializer(Admin.serializer()),
                            administrativeRegions
                        )
                        mask = mask or 2048
                    }
                    12 -> {
                        stopPoints = composite.decodeSerializableElement(
                            descriptor,
                            12,
                            ListSerializer(StopPoint.serializer()),
                            stopPoints
                        )
                        mask = mask or 4096
                    }
                    13 -> {
                        lines = composite.decodeSerializableElement(
                            descriptor,
                            13,
                            ListSerializer(Line.serializer()),
                            lines
                        )
                        mask = mask or 8192
                    }
                    else -> throw UnknownFieldException(element)
                }
            }
        }
        // endStructure follows both branches so the decoder can finish the object before the
        // result is built. For example, input holding only id "A1" and a coord gives id "A1", that
        // coord, empty strings for name, comment, timezone and label, and empty lists for the
        // rest.
        composite.endStructure(descriptor)
        // Unread properties are still null here, with their mask bits clear, and take StopArea's
        // defaults.
        return StopArea(id ?: "", name ?: "", links ?: listOf(), comments ?: listOf(), comment ?: "", codes ?: listOf(),
            timezone ?: "", label ?: "", coord, commercialModes ?: listOf(), physicalModes ?: listOf(),
            administrativeRegions ?: listOf(), stopPoints ?: listOf(), lines ?: listOf())
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: StopArea) {
        // Each element below is written only when shouldEncodeElementDefault reports the format
        // wants defaults or the value differs from its empty value. So a StopArea with only name
        // set writes just name unless defaults are requested.
        val composite = encoder.beginStructure(descriptor)
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.id != "") {
            composite.encodeStringElement(descriptor, 0, value.id)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.name != "") {
            composite.encodeStringElement(descriptor, 1, value.name)
        }
        // List equality compares contents, so a list of any element type equals emptyList<Any>()
        // when it has no elements, and every empty list is left out.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.links != emptyList<Any>()) {
            composite.encodeSerializableElement(
                descriptor,
                2,
                ListSerializer(LinkSchema.serializer()),
                value.links
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.comments != emptyList<Any>()) {
            composite.encodeSerializableElement(
                descriptor,
                3,
                ListSerializer(Comment.serializer()),
                value.comments
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.comment != "") {
            composite.encodeStringElement(descriptor, 4, value.comment)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.codes != emptyList<Any>()) {
            composite.encodeSerializableElement(
                descriptor,
                5,
                ListSerializer(Code.serializer()),
                value.codes
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.timezone != "") {
            composite.encodeStringElement(descriptor, 6, value.timezone)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.label != "") {
            composite.encodeStringElement(descriptor, 7, value.label)
        }
        // coord is left out when null; when defaults are requested, a null coord is written as an
        // explicit null.
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.coord != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                8,
                Coord.serializer(),
                value.coord
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.commercialModes != emptyList<Any>()) {
            composite.encodeSerializableElement(
                descriptor,
                9,
                ListSerializer(CommercialMode.serializer()),
                value.commercialModes
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.physicalModes != emptyList<Any>()) {
            composite.encodeSerializableElement(
                descriptor,
                10,
                ListSerializer(PhysicalMode.serializer()),
                value.physicalModes
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 11) || value.administrativeRegions != emptyList<Any>()) {
            composite.encodeSerializableElement(
                descriptor,
                11,
                ListSerializer(Admin.serializer()),
                value.administrativeRegions
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 12) || value.stopPoints != emptyList<Any>()) {
            composite.encodeSerializableElement(
                descriptor,
                12,
                ListSerializer(StopPoint.serializer()),
                value.stopPoints
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 13) || value.lines != emptyList<Any>()) {
            composite.encodeSerializableElement(
                descriptor,
                13,
                ListSerializer(Line.serializer()),
                value.lines
            )
        }
        // endStructure closes the object after the last element, so no element may be written
        // after it.
        composite.endStructure(descriptor)
    }

    /**
     * GeneratedSerializer<StopArea> names no type arguments, so StopArea is not generic and the
     * interface's default is kept.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
