/*
 * Converts PlacesNearby to and from any kotlinx.serialization format, mapping its eight properties
 * to snake_case keys at indices 0 to 7 of one descriptor. The descriptor, childSerializers,
 * deserialize and serialize all use that same index order, so moving or adding an element means
 * changing all four together. Reading accepts keys in any order: a list that is absent ends up
 * empty, and an absent error or context ends up null, while pagination must be present. Writing
 * always emits pagination, and it skips empty lists and null objects unless the encoder asks for
 * defaults.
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
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The opt-in and the file-level suppression let this object use the library's internal
 * PluginGeneratedSerialDescriptor and GeneratedSerializer.
 */
@OptIn(InternalSerializationApi::class)
object PlacesNearbySerializer : GeneratedSerializer<PlacesNearby> {
    /**
     * Each addElement call takes the next index, and its boolean marks whether the key may be
     * missing from input. Only pagination, at index 0 with false, is required, and the count 8
     * must match the number of calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.PlacesNearby", this, 8).also {
        it.addElement("pagination", false)
        it.addElement("feed_publishers", true)
        it.addElement("disruptions", true)
        it.addElement("error", true)
        it.addElement("notes", true)
        it.addElement("links", true)
        it.addElement("context", true)
        it.addElement("places_nearby", true)
    }

    /**
     * Order follows the descriptor. Pagination, Error and Context use their own serializers, and
     * the last two are made nullable. The list entries are the list serializers PlacesNearby
     * declares at the same index as the element.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(PaginationSerializer, ListSerializer(FeedPublisher.serializer()), ListSerializer(Disruption.serializer()), ErrorSerializer.nullable, ListSerializer(Note.serializer()), ListSerializer(LinkSchema.serializer()), ContextSerializer.nullable, ListSerializer(PlaceNearby.serializer()), )

    /**
     * Both the sequential path and the keyed path fill the same nullable locals, where null means
     * not read yet, before the one constructor call at the end. An input holding only pagination
     * yields empty lists and a null error and context.
     */
    override fun deserialize(decoder: Decoder): PlacesNearby {
        val inp = decoder.beginStructure(descriptor)
        var flag = true
        // bit mask of the elements that were read
        var seen = 0
        var pagination: Pagination? = null
        var feedPublishers: List<FeedPublisher>? = null
        var disruptions: List<Disruption>? = null
        var error: Error? = null
        var notes: List<Note>? = null
        var links: List<LinkSchema>? = null
        var context: Context? = null
        var placesNearby: List<PlaceNearby>? = null

        // When a format promises every element in descriptor order, all eight are read directly by
        // index, with no key lookup.
        if (inp.decodeSequentially()) {
            pagination = inp.decodeSerializableElement(descriptor, 0, PaginationSerializer)
            feedPublishers = inp.decodeSerializableElement(descriptor, 1, ListSerializer(FeedPublisher.serializer()))
            disruptions = inp.decodeSerializableElement(descriptor, 2, ListSerializer(Disruption.serializer()))
            error = inp.decodeNullableSerializableElement(descriptor, 3, ErrorSerializer)
            notes = inp.decodeSerializableElement(descriptor, 4, ListSerializer(Note.serializer()))
            links = inp.decodeSerializableElement(descriptor, 5, ListSerializer(LinkSchema.serializer()))
            context = inp.decodeNullableSerializableElement(descriptor, 6, ContextSerializer)
            placesNearby = inp.decodeSerializableElement(descriptor, 7, ListSerializer(PlaceNearby.serializer()))
            // 255 is binary 11111111, which is one bit for each element 0 to 7, because the
            // sequential path reads all of them.
            seen = 255
        } else {
            while (flag) {
                // Keyed input arrives in any order. decodeElementIndex maps each key to its
                // descriptor index, and any index outside 0 to 7 throws UnknownFieldException.
                when (val index = inp.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> flag = false
                    0 -> {
                        // The value read so far is passed back in, so a key that occurs twice is
                        // handed to the serializer along with the earlier result.
                        pagination = inp.decodeSerializableElement(descriptor, 0, PaginationSerializer, pagination)
                        // Element 0 sets bit 1 shl 0 = 1, and element 7 below sets 1 shl 7 = 128.
                        seen = seen or (1 shl 0)
                    }
                    1 -> {
                        feedPublishers = inp.decodeSerializableElement(descriptor, 1, ListSerializer(FeedPublisher.serializer()), feedPublishers)
                        seen = seen or (1 shl 1)
                    }
                    2 -> {
                        disruptions = inp.decodeSerializableElement(descriptor, 2, ListSerializer(Disruption.serializer()), disruptions)
                        seen = seen or (1 shl 2)
                    }
                    3 -> {
                        // Error is nullable, so an explicit null in the input stores null and
                        // still sets bit 3.
                        error = inp.decodeNullableSerializableElement(descriptor, 3, ErrorSerializer, error)
                        seen = seen or (1 shl 3)
                    }
                    4 -> {
                        notes = inp.decodeSerializableElement(descriptor, 4, ListSerializer(Note.serializer()), notes)
                        seen = seen or (1 shl 4)
                    }
                    5 -> {
                        links = inp.decodeSerializableElement(descriptor, 5, ListSerializer(LinkSchema.serializer()), links)
                        seen = seen or (1 shl 5)
                    }
                    6 -> {
                        context = inp.decodeNullableSerializableElement(descriptor, 6, ContextSerializer, context)
                        seen = seen or (1 shl 6)
                    }
                    7 -> {
                        placesNearby = inp.decodeSerializableElement(descriptor, 7, ListSerializer(PlaceNearby.serializer()), placesNearby)
                        seen = seen or (1 shl 7)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the structure opened by beginStructure, so the decoder is positioned past this
        // object before the result is built.
        inp.endStructure(descriptor)
        // Pagination has no default. If the input omits it, the !! throws NullPointerException.
        // Absent lists fall back to empty.
        return PlacesNearby(pagination = pagination!!, feedPublishers = feedPublishers ?: emptyList(), disruptions = disruptions ?: emptyList(), error = error, notes = notes ?: emptyList(), links = links ?: emptyList(), context = context , placesNearby = placesNearby ?: emptyList())
    }

    /**
     * Writes elements in index order, and each optional one only when the encoder wants defaults
     * or the value differs from its default.
     */
    override fun serialize(encoder: Encoder, value: PlacesNearby) {
        val sd = descriptor
        val out = encoder.beginStructure(sd)
        out.apply {
            val pagination = value.pagination
            // Pagination has no default, so it is written every time, in line with its required
            // flag in the descriptor.
            encodeSerializableElement(sd, 0, PaginationSerializer, pagination)
            val feedPublishers = value.feedPublishers
            // The comparison uses list equality, so any empty list counts as the default. For
            // example, an empty feedPublishers is left out, and deserialize reads it back as
            // emptyList() through its fallback.
            if ((shouldEncodeElementDefault(sd, 1)) || (feedPublishers != emptyList<Any>())) {
                encodeSerializableElement(sd, 1, ListSerializer(FeedPublisher.serializer()), feedPublishers)
            }
            val disruptions = value.disruptions
            if ((shouldEncodeElementDefault(sd, 2)) || (disruptions != emptyList<Any>())) {
                encodeSerializableElement(sd, 2, ListSerializer(Disruption.serializer()), disruptions)
            }
            val error = value.error
            // A null error is skipped unless defaults are encoded, in which case the null goes out
            // through the nullable path.
            if ((shouldEncodeElementDefault(sd, 3)) || (error != null)) {
                encodeNullableSerializableElement(sd, 3, ErrorSerializer, error)
            }
            val notes = value.notes
            if ((shouldEncodeElementDefault(sd, 4)) || (notes != emptyList<Any>())) {
                encodeSerializableElement(sd, 4, ListSerializer(Note.serializer()), notes)
            }
            val links = value.links
            if ((shouldEncodeElementDefault(sd, 5)) || (links != emptyList<Any>())) {
                encodeSerializableElement(sd, 5, ListSerializer(LinkSchema.serializer()), links)
            }
            val context = value.context
            if ((shouldEncodeElementDefault(sd, 6)) || (context != null)) {
                encodeNullableSerializableElement(sd, 6, ContextSerializer, context)
            }
            val placesNearby = value.placesNearby
            if ((shouldEncodeElementDefault(sd, 7)) || (placesNearby != emptyList<Any>())) {
                encodeSerializableElement(sd, 7, ListSerializer(PlaceNearby.serializer()), placesNearby)
            }
        }

        out.endStructure(sd)
    }
}
