package expert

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
        // The order of the element calls sets each element's index, and it must match the
        // childSerializers array, the when branches and the bitMask0 bit positions below.
        val serializers = childSerializers()
        // Pagination is the only element not marked optional.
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
        val lazySerializers = Pois.childSerializers
        // Positions 0, 3 and 6 use named serializers, and the rest come from the lazy table in
        // Pois. Error and Context are wrapped as nullable because those fields may be null.
        return arrayOf(PaginationSerializer, lazySerializers[1].value, lazySerializers[2].value, ErrorSerializer.nullable, lazySerializers[4].value, lazySerializers[5].value, ContextSerializer.nullable, lazySerializers[7].value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: Pois) = encoder.encodeStructure(descriptor) {
        val lazySerializers = Pois.childSerializers
        encodeSerializableElement(descriptor, 0, PaginationSerializer, value.pagination)
        // An element is written only when the format asks for defaults or the value differs from
        // its default. Any empty list equals emptyList(), so empty lists are left out.
        if (shouldEncodeElementDefault(descriptor, 1) || value.feedPublishers != emptyList<FeedPublisher>()) encodeSerializableElement(descriptor, 1, lazySerializers[1].value as SerializationStrategy<List<FeedPublisher>>, value.feedPublishers)
        if (shouldEncodeElementDefault(descriptor, 2) || value.disruptions != emptyList<Disruption>()) encodeSerializableElement(descriptor, 2, lazySerializers[2].value as SerializationStrategy<List<Disruption>>, value.disruptions)
        // Nullable elements go through encodeNullableSerializableElement and are skipped when
        // null, unless defaults are encoded.
        if (shouldEncodeElementDefault(descriptor, 3) || value.error != null) encodeNullableSerializableElement(descriptor, 3, ErrorSerializer, value.error)
        if (shouldEncodeElementDefault(descriptor, 4) || value.notes != emptyList<KPNote>()) encodeSerializableElement(descriptor, 4, lazySerializers[4].value as SerializationStrategy<List<KPNote>>, value.notes)
        if (shouldEncodeElementDefault(descriptor, 5) || value.links != emptyList<Link>()) encodeSerializableElement(descriptor, 5, lazySerializers[5].value as SerializationStrategy<List<Link>>, value.links)
        if (shouldEncodeElementDefault(descriptor, 6) || value.context != null) encodeNullableSerializableElement(descriptor, 6, ContextSerializer, value.context)
        if (shouldEncodeElementDefault(descriptor, 7) || value.pois != emptyList<POI>()) encodeSerializableElement(descriptor, 7, lazySerializers[7].value as SerializationStrategy<List<POI>>, value.pois)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): Pois = decoder.decodeStructure(descriptor) {
        val lazySerializers = Pois.childSerializers
        // Bit n of bitMask0 marks element n as read
        var bitMask0 = 0
        var tmp0_pagination: Pagination? = null
        var tmp1_feedPublishers: List<FeedPublisher>? = null
        var tmp2_disruptions: List<Disruption>? = null
        var tmp3_error: Error? = null
        var tmp4_notes: List<KPNote>? = null
        var tmp5_links: List<Link>? = null
        var tmp6_context: Context2? = null
        var tmp7_pois: List<POI>? = null

        // In sequential mode the format supplies every element in index order, so each is read
        // exactly once and all eight bits are set: 255 = 0b11111111.
        if (decodeSequentially()) {
            tmp0_pagination = decodeSerializableElement(descriptor, 0, PaginationSerializer, null)
            tmp1_feedPublishers = decodeSerializableElement(descriptor, 1, lazySerializers[1].value as DeserializationStrategy<List<FeedPublisher>>, null)
            tmp2_disruptions = decodeSerializableElement(descriptor, 2, lazySerializers[2].value as DeserializationStrategy<List<Disruption>>, null)
            tmp3_error = decodeNullableSerializableElement(descriptor, 3, ErrorSerializer, null)
            tmp4_notes = decodeSerializableElement(descriptor, 4, lazySerializers[4].value as DeserializationStrategy<List<KPNote>>, null)
            tmp5_links = decodeSerializableElement(descriptor, 5, lazySerializers[5].value as DeserializationStrategy<List<Link>>, null)
            tmp6_context = decodeNullableSerializableElement(descriptor, 6, ContextSerializer, null)
            tmp7_pois = decodeSerializableElement(descriptor, 7, lazySerializers[7].value as DeserializationStrategy<List<POI>>, null)
            bitMask0 = 255
        } else {
            // Otherwise indices arrive in any order until -1. Any index outside 0..7 throws
            // UnknownFieldException.
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    -1 -> break@loop
                    0 -> {
                        // A repeated key passes the current value as previousValue, replaces the
                        // temp and sets the same bit again.
                        tmp0_pagination = decodeSerializableElement(descriptor, index, PaginationSerializer, tmp0_pagination)
                        bitMask0 = bitMask0 or 0b1
                    }
                    1 -> {
                        tmp1_feedPublishers = decodeSerializableElement(descriptor, index, lazySerializers[index].value as DeserializationStrategy<List<FeedPublisher>>, tmp1_feedPublishers)
                        bitMask0 = bitMask0 or 0b10
                    }
                    2 -> {
                        tmp2_disruptions = decodeSerializableElement(descriptor, index, lazySerializers[index].value as DeserializationStrategy<List<Disruption>>, tmp2_disruptions)
                        bitMask0 = bitMask0 or 0b100
                    }
                    3 -> {
                        tmp3_error = decodeNullableSerializableElement(descriptor, index, ErrorSerializer, tmp3_error)
                        bitMask0 = bitMask0 or 0b1000
                    }
                    4 -> {
                        tmp4_notes = decodeSerializableElement(descriptor, index, lazySerializers[index].value as DeserializationStrategy<List<KPNote>>, tmp4_notes)
                        bitMask0 = bitMask0 or 0b10000
                    }
                    5 -> {
                        tmp5_links = decodeSerializableElement(descriptor, index, lazySerializers[index].value as DeserializationStrategy<List<Link>>, tmp5_links)
                        bitMask0 = bitMask0 or 0b100000
                    }
                    6 -> {
                        tmp6_context = decodeNullableSerializableElement(descriptor, index, ContextSerializer, tmp6_context)
                        bitMask0 = bitMask0 or 0b1000000
                    }
                    7 -> {
                        tmp7_pois = decodeSerializableElement(descriptor, index, lazySerializers[index].value as DeserializationStrategy<List<POI>>, tmp7_pois)
                        bitMask0 = bitMask0 or 0b10000000
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Arguments follow the constructor's parameter order, not the element order: the mask
        // comes first and pagination last. Temps for elements never read stay null, and their bits
        // stay clear.
        Pois(bitMask0, tmp1_feedPublishers, tmp2_disruptions, tmp4_notes, tmp5_links, tmp7_pois, tmp6_context, tmp3_error, tmp0_pagination)
    }
}
