/*
 * Serializes and deserializes Lines by hand with kotlinx.serialization. The descriptor fixes eight
 * elements at indices 0 to 7. childSerializers, deserialize and serialize all address elements by
 * those same indices, so the four must change together. Decoding fills local variables and a bit
 * mask of what was read, then requires only pagination and gives unread lists empty lists.
 * Encoding always writes pagination and writes the other elements only when they differ from their
 * defaults or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package expert

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Implements GeneratedSerializer so formats can query childSerializers. The OptIn is needed
 * because that interface belongs to the internal serialization API.
 */
@OptIn(InternalSerializationApi::class)
object LinesSerializer : GeneratedSerializer<Lines> {

    /**
     * Only pagination is non-optional, so every other element may be absent from input. error and
     * context use nullable descriptors because they are decoded and encoded as nullable values.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.garlato.landador.sdk.data.expert.Lines") {
        element("pagination", PaginationSerializer.descriptor, isOptional = false)
        element("feed_publishers", ListSerializer(FeedPublisher.serializer()).descriptor, isOptional = true)
        element("disruptions", ListSerializer(Disruption.serializer()).descriptor, isOptional = true)
        element("error", Error.serializer().nullable.descriptor, isOptional = true)
        element("notes", ListSerializer(Note.serializer()).descriptor, isOptional = true)
        element("links", ListSerializer(LinkSchema.serializer()).descriptor, isOptional = true)
        element("context", Context.serializer().nullable.descriptor, isOptional = true)
        element("lines", ListSerializer(Line.serializer()).descriptor, isOptional = true)
    }

    /**
     * Must list one serializer per index 0 to 7, in the same order as the descriptor's elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        PaginationSerializer,
        ListSerializer(FeedPublisher.serializer()),
        ListSerializer(Disruption.serializer()),
        Error.serializer().nullable,
        ListSerializer(Note.serializer()),
        ListSerializer(LinkSchema.serializer()),
        Context.serializer().nullable,
        ListSerializer(Line.serializer())
    )

    /**
     * Builds a Lines from whichever elements the decoder supplies. In the loop path these can
     * arrive in any order, and a missing pagination ends decoding with a missing-field exception.
     */
    override fun deserialize(decoder: Decoder): Lines {
        val decoder2 = decoder.beginStructure(descriptor)
        var pagination: Pagination? = null
        var feedPublishers: List<FeedPublisher>? = null
        var disruptions: List<Disruption>? = null
        var error: Error? = null
        var notes: List<Note>? = null
        var links: List<LinkSchema>? = null
        var context: Context? = null
        var lines: List<Line>? = null
        // Bit i is set when element i has been read.
        var bitMask0 = 0
        // Formats that promise every element in declaration order take this branch, which reads
        // each index 0 to 7 exactly once without asking for indices.
        if (decoder2.decodeSequentially()) {
            pagination = decoder2.decodeSerializableElement(descriptor, 0, PaginationSerializer)
            feedPublishers = decoder2.decodeSerializableElement(descriptor, 1, ListSerializer(FeedPublisher.serializer()))
            disruptions = decoder2.decodeSerializableElement(descriptor, 2, ListSerializer(Disruption.serializer()))
            error = decoder2.decodeNullableSerializableElement(descriptor, 3, Error.serializer())
            notes = decoder2.decodeSerializableElement(descriptor, 4, ListSerializer(Note.serializer()))
            links = decoder2.decodeSerializableElement(descriptor, 5, ListSerializer(LinkSchema.serializer()))
            context = decoder2.decodeNullableSerializableElement(descriptor, 6, Context.serializer())
            lines = decoder2.decodeSerializableElement(descriptor, 7, ListSerializer(Line.serializer()))
            // Sets all eight bits because every element was read, so the required-field check
            // below sees bit 0 as set.
            bitMask0 = 0xFF
        } else {
            // Otherwise the decoder reports the index of each element present until DECODE_DONE.
            // An index outside 0 to 7 raises UnknownFieldException.
            loop@ while (true) {
                when (val index = decoder2.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // The value read so far is passed as the previous value, so a repeated key
                        // is handed the earlier result. Each case then sets its own bit.
                        pagination = decoder2.decodeSerializableElement(descriptor, 0, PaginationSerializer, pagination)
                        bitMask0 = bitMask0 or 0x1
                    }

                    1 -> {
                        feedPublishers = decoder2.decodeSerializableElement(descriptor, 1, ListSerializer(FeedPublisher.serializer()), feedPublishers)
                        bitMask0 = bitMask0 or 0x2
                    }

                    2 -> {
                        disruptions = decoder2.decodeSerializableElement(descriptor, 2, ListSerializer(Disruption.serializer()), disruptions)
                        bitMask0 = bitMask0 or 0x4
                    }

                    3 -> {
                        // An explicit null in the input leaves error null but still sets bit 0x8.
                        error = decoder2.decodeNullableSerializableElement(descriptor, 3, Error.serializer(), error)
                        bitMask0 = bitMask0 or 0x8
                    }

                    4 -> {
                        notes = decoder2.decodeSerializableElement(descriptor, 4, ListSerializer(Note.serializer()), notes)
                        bitMask0 = bitMask0 or 0x10
                    }

                    5 -> {
                        links = decoder2.decodeSerializableElement(descriptor, 5, ListSerializer(LinkSchema.serializer()), links)
                        bitMask0 = bitMask0 or 0x20
                    }

                    6 -> {
                        context = decoder2.decodeNullableSerializableElement(descriptor, 6, Context.serializer(), context)
                        bitMask0 = bitMask0 or 0x40
                    }

                    7 -> {
                        lines = decoder2.decodeSerializableElement(descriptor, 7, ListSerializer(Line.serializer()), lines)
                        bitMask0 = bitMask0 or 0x80
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before the required check, so a missing pagination is reported
        // only after the whole object has been consumed.
        decoder2.endStructure(descriptor)
        // Arguments follow the constructor's order. pagination is required; an unread list takes
        // the class's empty default.
        if (bitMask0 and 1 == 0) throwMissingFieldException(bitMask0, 1, descriptor)
        // Bit 0 is set at this point, so pagination holds a decoded value for the !!. For example,
        // input with only pagination and lines gives mask 0x81 and passes the check. The four
        // unread lists come out empty, and error and context stay null. Input with only lines
        // gives 0x80, and 0x80 and 1 is 0, so it throws instead.
        return Lines(pagination!!, feedPublishers ?: emptyList(), disruptions ?: emptyList(), error, notes ?: emptyList(),
            links ?: emptyList(), context, lines ?: emptyList())
    }

    /**
     * Writes elements in index order, with pagination always written since it has no default to
     * omit.
     */
    override fun serialize(encoder: Encoder, value: Lines) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(descriptor, 0, PaginationSerializer, value.pagination)
        // Each optional element is skipped when it equals its default unless the format asks to
        // encode defaults. For example, with defaults off, an empty feedPublishers writes no
        // feed_publishers key, while a one-item list is written.
        if (composite.shouldEncodeElementDefault(descriptor, 1) ||
            value.feedPublishers != emptyList<FeedPublisher>()
        ) composite.encodeSerializableElement(descriptor, 1, ListSerializer(FeedPublisher.serializer()), value.feedPublishers)
        if (composite.shouldEncodeElementDefault(descriptor, 2) ||
            value.disruptions != emptyList<Disruption>()
        ) composite.encodeSerializableElement(descriptor, 2, ListSerializer(Disruption.serializer()), value.disruptions)
        // For error and context the default is null, so a non-null value is always written, and
        // null is written only when defaults are encoded.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.error != null)
            composite.encodeNullableSerializableElement(descriptor, 3, Error.serializer(), value.error)
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.notes != emptyList<Note>())
            composite.encodeSerializableElement(descriptor, 4, ListSerializer(Note.serializer()), value.notes)
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.links != emptyList<LinkSchema>())
            composite.encodeSerializableElement(descriptor, 5, ListSerializer(LinkSchema.serializer()), value.links)
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.context != null)
            composite.encodeNullableSerializableElement(descriptor, 6, Context.serializer(), value.context)
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.lines != emptyList<Line>())
            composite.encodeSerializableElement(descriptor, 7, ListSerializer(Line.serializer()), value.lines)

        composite.endStructure(descriptor)
    }
}
