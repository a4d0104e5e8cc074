/*
 * Turns a Pois into eight named elements and back. The elements are indexed 0 to 7 in one fixed
 * order shared by descriptor, childSerializers, serialize and deserialize, so adding, removing or
 * reordering a field means changing all four together. The descriptor is built from
 * childSerializers and marks only pagination as required. serialize always writes pagination and
 * writes each other element only when it differs from its default or the format asks for defaults.
 * deserialize reads in order or by index, records each element it reads in a bit mask, rejects
 * input that lacks pagination and fills the rest with defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package expert

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object PoisSerializer : GeneratedSerializer<Pois> {
    // Element descriptors are taken from childSerializers()
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.garlato.landador.sdk.data.expert.Pois") {
        // childSerializers runs inside this initializer, before descriptor is assigned, so it must
        // not read descriptor; entry i of its array describes element i below.
        val serializers = childSerializers()
        // pagination is the one element not marked optional, which matches the missing-field check
        // at the end of deserialize.
        element("pagination", serializers[0].descriptor)
        element("feed_publishers", serializers[1].descriptor, isOptional = true)
        element("disruptions", serializers[2].descriptor, isOptional = true)
        element("error", serializers[3].descriptor, isOptional = true)
        element("notes", serializers[4].descriptor, isOptional = true)
        element("links", serializers[5].descriptor, isOptional = true)
        element("context", serializers[6].descriptor, isOptional = true)
        element("pois", serializers[7].descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Positions 0, 3 and 6 use named serializers, and the rest are the list serializers Pois
        // declares. Error and Context are wrapped as nullable because those fields may be null.
        return arrayOf(PaginationSerializer, ListSerializer(FeedPublisher.serializer()), ListSerializer(Disruption.serializer()), ErrorSerializer.nullable, ListSerializer(Note.serializer()), ListSerializer(LinkSchema.serializer()), ContextSerializer.nullable, ListSerializer(Poi.serializer()))
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: Pois) = encoder.encodeStructure(descriptor) {
        // pagination is written with no default check; deserialize treats it as required, so
        // output without it could not be read back.
        encodeSerializableElement(descriptor, 0, PaginationSerializer, value.pagination)
        // Lists compare by content, so an empty feedPublishers equals emptyList() and is skipped,
        // then comes back empty through the ?: emptyList() fallback in deserialize; a format that
        // encodes defaults still gets it written.
        if (shouldEncodeElementDefault(descriptor, 1) || value.feedPublishers != emptyList<FeedPublisher>()) encodeSerializableElement(descriptor, 1, ListSerializer(FeedPublisher.serializer()), value.feedPublishers)
        if (shouldEncodeElementDefault(descriptor, 2) || value.disruptions != emptyList<Disruption>()) encodeSerializableElement(descriptor, 2, ListSerializer(Disruption.serializer()), value.disruptions)
        // null is the value skipped here, so error appears only when set or when defaults are
        // encoded; the nullable writer accepts the null in that second case.
        if (shouldEncodeElementDefault(descriptor, 3) || value.error != null) encodeNullableSerializableElement(descriptor, 3, ErrorSerializer, value.error)
        if (shouldEncodeElementDefault(descriptor, 4) || value.notes != emptyList<Note>()) encodeSerializableElement(descriptor, 4, ListSerializer(Note.serializer()), value.notes)
        if (shouldEncodeElementDefault(descriptor, 5) || value.links != emptyList<LinkSchema>()) encodeSerializableElement(descriptor, 5, ListSerializer(LinkSchema.serializer()), value.links)
        // context follows the same null-skipping rule as error.
        if (shouldEncodeElementDefault(descriptor, 6) || value.context != null) encodeNullableSerializableElement(descriptor, 6, ContextSerializer, value.context)
        if (shouldEncodeElementDefault(descriptor, 7) || value.pois != emptyList<Poi>()) encodeSerializableElement(descriptor, 7, ListSerializer(Poi.serializer()), value.pois)
    }

    /**
     * Both paths fill the same eight temps; only the way element indices are obtained differs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): Pois = decoder.decodeStructure(descriptor) {
        // Bit n of bitMask0 marks element n as read
        var bitMask0 = 0
        // Every temp starts null, so an element that never arrives can be replaced by its default
        // after decoding.
        var tmp0_pagination: Pagination? = null
        var tmp1_feedPublishers: List<FeedPublisher>? = null
        var tmp2_disruptions: List<Disruption>? = null
        var tmp3_error: Error? = null
        var tmp4_notes: List<Note>? = null
        var tmp5_links: List<LinkSchema>? = null
        var tmp6_context: Context? = null
        var tmp7_pois: List<Poi>? = null

        // A sequential format supplies every element once, in index order, so nothing has been
        // read yet and null is passed as the previous value.
        if (decodeSequentially()) {
            tmp0_pagination = decodeSerializableElement(descriptor, 0, PaginationSerializer, null)
            tmp1_feedPublishers = decodeSerializableElement(descriptor, 1, ListSerializer(FeedPublisher.serializer()), null)
            tmp2_disruptions = decodeSerializableElement(descriptor, 2, ListSerializer(Disruption.serializer()), null)
            tmp3_error = decodeNullableSerializableElement(descriptor, 3, ErrorSerializer, null)
            tmp4_notes = decodeSerializableElement(descriptor, 4, ListSerializer(Note.serializer()), null)
            tmp5_links = decodeSerializableElement(descriptor, 5, ListSerializer(LinkSchema.serializer()), null)
            tmp6_context = decodeNullableSerializableElement(descriptor, 6, ContextSerializer, null)
            tmp7_pois = decodeSerializableElement(descriptor, 7, ListSerializer(Poi.serializer()), null)
            // 255 is 0b11111111, one bit per element, so the pagination check below passes.
            bitMask0 = 255
        } else {
            // Indices arrive in input order, possibly with gaps, until DECODE_DONE ends the
            // object.
            loop@ while (true) {
                // Any index outside 0..7 throws UnknownFieldException rather than being skipped.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // The current temp is passed as the previous value, so a repeated
                        // pagination is decoded with the earlier result in hand; setting its bit
                        // again changes nothing.
                        tmp0_pagination = decodeSerializableElement(descriptor, index, PaginationSerializer, tmp0_pagination)
                        bitMask0 = bitMask0 or 0b1
                    }
                    1 -> {
                        tmp1_feedPublishers = decodeSerializableElement(descriptor, index, ListSerializer(FeedPublisher.serializer()), tmp1_feedPublishers)
                        bitMask0 = bitMask0 or 0b10
                    }
                    2 -> {
                        tmp2_disruptions = decodeSerializableElement(descriptor, index, ListSerializer(Disruption.serializer()), tmp2_disruptions)
                        bitMask0 = bitMask0 or 0b100
                    }
                    3 -> {
                        tmp3_error = decodeNullableSerializableElement(descriptor, index, ErrorSerializer, tmp3_error)
                        bitMask0 = bitMask0 or 0b1000
                    }
                    4 -> {
                        tmp4_notes = decodeSerializableElement(descriptor, index, ListSerializer(Note.serializer()), tmp4_notes)
                        bitMask0 = bitMask0 or 0b10000
                    }
                    5 -> {
                        tmp5_links = decodeSerializableElement(descriptor, index, ListSerializer(LinkSchema.serializer()), tmp5_links)
                        bitMask0 = bitMask0 or 0b100000
                    }
                    6 -> {
                        tmp6_context = decodeNullableSerializableElement(descriptor, index, ContextSerializer, tmp6_context)
                        bitMask0 = bitMask0 or 0b1000000
                    }
                    7 -> {
                        tmp7_pois = decodeSerializableElement(descriptor, index, ListSerializer(Poi.serializer()), tmp7_pois)
                        bitMask0 = bitMask0 or 0b10000000
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Arguments follow the constructor's parameter order. Temps for elements never read stay
        // null, their bits stay clear and they take the class's defaults; pagination is required.
        if (bitMask0 and 1 == 0) throwMissingFieldException(bitMask0, 1, descriptor)
        // tmp0_pagination is assigned whenever bit 0 is set and the check above guarantees that
        // bit, so the !! holds; a missing pois element, for example, becomes an empty list.
        Pois(tmp0_pagination!!, tmp1_feedPublishers ?: emptyList(), tmp2_disruptions ?: emptyList(), tmp3_error, tmp4_notes ?: emptyList(), tmp5_links ?: emptyList(), tmp6_context, tmp7_pois ?: emptyList())
    }
}
