/*
 * Converts Routes to and from kotlinx.serialization formats through an 8-element descriptor. In
 * it, pagination is required and the five lists, error and context are optional. deserialize
 * collects elements into locals and a presence mask, rejects input that lacks pagination, and
 * replaces any absent list with an empty one. serialize always writes pagination and, unless the
 * format asks for defaults, skips empty lists and a null error or context. childSerializers, the
 * descriptor and both methods share the index order 0 to 7.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package expert

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object RoutesSerializer : GeneratedSerializer<Routes> {
    /**
     * Indices 0, 3 and 6 use direct serializers. The others, 1, 2, 4, 5 and 7, are the list
     * serializers Routes declares at the same index.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        PaginationSerializer,
        ListSerializer(FeedPublisher.serializer()),
        ListSerializer(Disruption.serializer()),
        ErrorSerializer.nullable,
        ListSerializer(Note.serializer()),
        ListSerializer(LinkSchema.serializer()),
        ContextSerializer.nullable,
        ListSerializer(Route.serializer()),
    )

    /**
     * The count 8 equals the number of addElement calls below. pagination at index 0 is the only
     * element not marked optional, and it is the only one deserialize enforces.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.data.expert.Routes", RoutesSerializer, 8
    ).apply {
        addElement("pagination", isOptional = false)
        addElement("feed_publishers", isOptional = true)
        addElement("disruptions", isOptional = true)
        addElement("error", isOptional = true)
        addElement("notes", isOptional = true)
        addElement("links", isOptional = true)
        addElement("context", isOptional = true)
        addElement("routes", isOptional = true)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): Routes {
        // Only pagination starts as null at its declaration, because the key-by-key branch assigns
        // it only when key 0 is read. The mask check after endStructure turns its absence into an
        // error.
        var pagination: Pagination? = null
        var feedPublishers: List<FeedPublisher>?
        var disruptions: List<Disruption>?
        var error: Error?
        var notes: List<Note>?
        var links: List<LinkSchema>?
        var context: Context?
        var routes: List<Route>?
        // Bit mask of the elements read from the input
        var seen: Int
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        // Sequential formats deliver all eight elements in order, so seen becomes 255, with bits 0
        // to 7 set, and the pagination check below passes.
        if (composite.decodeSequentially()) {
            pagination = composite.decodeSerializableElement(descriptor, 0, PaginationSerializer, null)
            // Each list is decoded through a ListSerializer built here around the item type's
            // serializer, the same pairing that childSerializers reports for that index.
            feedPublishers = composite.decodeSerializableElement(
                descriptor,
                1,
                ListSerializer(FeedPublisher.serializer()),
                null,
            )
            disruptions = composite.decodeSerializableElement(
                descriptor,
                2,
                ListSerializer(Disruption.serializer()),
                null,
            )
            error = composite.decodeNullableSerializableElement(descriptor, 3, ErrorSerializer, null)
            notes = composite.decodeSerializableElement(
                descriptor,
                4,
                ListSerializer(Note.serializer()),
                null,
            )
            links = composite.decodeSerializableElement(
                descriptor,
                5,
                ListSerializer(LinkSchema.serializer()),
                null,
            )
            context =
                composite.decodeNullableSerializableElement(descriptor, 6, ContextSerializer, null)
            routes = composite.decodeSerializableElement(
                descriptor,
                7,
                ListSerializer(Route.serializer()),
                null,
            )
            seen = 255
        } else {
            // All locals except pagination start as null rather than empty. After the loop, an
            // absent list becomes an empty list and an absent error or context stays null.
            var reading = true
            seen = 0
            routes = null
            context = null
            links = null
            notes = null
            feedPublishers = null
            disruptions = null
            error = null
            while (reading) {
                // Each branch sets bit 1 shl index, and an index outside 0 to 7 throws
                // UnknownFieldException. Input holding only pagination and routes ends with seen =
                // 1 or 128 = 129.
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        // Each decode passes the value held so far as the previous value, so a key
                        // that appears twice is decoded against the first occurrence's result.
                        pagination = composite.decodeSerializableElement(descriptor, 0, PaginationSerializer, pagination)
                        seen = seen or 1
                    }
                    1 -> {
                        feedPublishers = composite.decodeSerializableElement(
                            descriptor,
                            1,
                            ListSerializer(FeedPublisher.serializer()),
                            feedPublishers,
                        )
                        seen = seen or 2
                    }
                    2 -> {
                        disruptions = composite.decodeSerializableElement(
                            descriptor,
                            2,
                            ListSerializer(Disruption.serializer()),
                            disruptions,
                        )
                        seen = seen or 4
                    }
                    3 -> {
                        error = composite.decodeNullableSerializableElement(descriptor, 3, ErrorSerializer, error)
                        seen = seen or 8
                    }
                    4 -> {
                        notes = composite.decodeSerializableElement(
                            descriptor,
                            4,
                            ListSerializer(Note.serializer()),
                            notes,
                        )
                        seen = seen or 16
                    }
                    5 -> {
                        links = composite.decodeSerializableElement(
                            descriptor,
                            5,
                            ListSerializer(LinkSchema.serializer()),
                            links,
                        )
                        seen = seen or 32
                    }
                    6 -> {
                        context = composite.decodeNullableSerializableElement(descriptor, 6, ContextSerializer, context)
                        seen = seen or 64
                    }
                    7 -> {
                        routes = composite.decodeSerializableElement(
                            descriptor,
                            7,
                            ListSerializer(Route.serializer()),
                            routes,
                        )
                        seen = seen or 128
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Keep the arguments aligned with the Routes constructor. pagination is required; an
        // absent list takes the class's empty default.
        if (seen and 1 == 0) throwMissingFieldException(seen, 1, descriptor)
        // When bit 0 is clear, for example seen = 128 with only routes present,
        // throwMissingFieldException has already thrown. Reaching this line therefore means
        // pagination was assigned before the !! runs.
        return Routes(
            pagination!!,
            feedPublishers ?: emptyList(),
            disruptions ?: emptyList(),
            error,
            notes ?: emptyList(),
            links ?: emptyList(),
            context,
            routes ?: emptyList(),
        )
    }

    /**
     * Reads every field into a local first, then writes pagination unconditionally as element 0.
     */
    override fun serialize(encoder: Encoder, value: Routes) {
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        val paginationSerializer = PaginationSerializer
        val pagination = value.pagination
        val routes = value.routes
        val context = value.context
        val links = value.links
        val notes = value.notes
        val error = value.error
        val disruptions = value.disruptions
        val feedPublishers = value.feedPublishers
        composite.encodeSerializableElement(descriptor, 0, paginationSerializer, pagination)
        // This comparison is List equality, so a non-empty list is always written, and an empty
        // one only when defaults are requested. With defaults off, a Routes with no feed
        // publishers produces no feed_publishers key; the four lists below follow the same rule.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || feedPublishers != emptyList<FeedPublisher>()) {
            composite.encodeSerializableElement(
                descriptor,
                1,
                ListSerializer(FeedPublisher.serializer()),
                feedPublishers,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || disruptions != emptyList<Disruption>()) {
            composite.encodeSerializableElement(
                descriptor,
                2,
                ListSerializer(Disruption.serializer()),
                disruptions,
            )
        }
        // error and context are compared against null, their default, rather than against an empty
        // value.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || error != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, ErrorSerializer, error)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || notes != emptyList<Note>()) {
            composite.encodeSerializableElement(
                descriptor,
                4,
                ListSerializer(Note.serializer()),
                notes,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || links != emptyList<LinkSchema>()) {
            composite.encodeSerializableElement(
                descriptor,
                5,
                ListSerializer(LinkSchema.serializer()),
                links,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || context != null) {
            composite.encodeNullableSerializableElement(descriptor, 6, ContextSerializer, context)
        }
        // routes is written last as index 7, matching its position in the descriptor and in
        // childSerializers.
        if (composite.shouldEncodeElementDefault(descriptor, 7) || routes != emptyList<Route>()) {
            composite.encodeSerializableElement(
                descriptor,
                7,
                ListSerializer(Route.serializer()),
                routes,
            )
        }
        composite.endStructure(descriptor)
    }
}
