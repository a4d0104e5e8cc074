/*
 * Converts StopAreas to and from kotlinx.serialization formats through an eight-element
 * descriptor. Its indices, element names, child serializers and the decode and encode calls must
 * all line up. deserialize fills one nullable local per element, either in one sequential pass or
 * by a loop over the indices the decoder reports, and records each read in the seen1 bit mask.
 * After endStructure it demands that pagination was read, then builds the object, replacing absent
 * lists with empty ones. serialize always writes pagination and writes every other element only
 * when it differs from its default or the output asks for defaults.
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
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object StopAreasSerializer : GeneratedSerializer<StopAreas> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.data.expert.StopAreas", this, 8
    ).apply {
        // Pagination is the only element flagged as not optional, which is why deserialize checks
        // bit 0 and serialize writes it unconditionally.
        addElement("pagination", false)
        addElement("feed_publishers", true)
        addElement("disruptions", true)
        addElement("error", true)
        addElement("notes", true)
        addElement("links", true)
        addElement("context", true)
        // stop_areas sits at index 7, so its bit in seen1 is 0x80 and sequential decoding reads it
        // last.
        addElement("stop_areas", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries follow descriptor index order. Slots 0, 3 and 6 use their serializers directly,
        // with nullable wrappers for error and context. The other slots are the list serializers
        // StopAreas declares.
        return arrayOf(PaginationSerializer, ListSerializer(FeedPublisher.serializer()),
            ListSerializer(Disruption.serializer()), ErrorSerializer.nullable,
            ListSerializer(Note.serializer()), ListSerializer(LinkSchema.serializer()),
            ContextSerializer.nullable, ListSerializer(StopArea.serializer()))
    }

    override fun deserialize(decoder: Decoder): StopAreas {
        val dec = decoder.beginStructure(descriptor)
        var pagination: Pagination? = null
        var feed_publishers: List<FeedPublisher>? = null
        var disruptions: List<Disruption>? = null
        var error: Error? = null
        var notes: List<Note>? = null
        var links: List<LinkSchema>? = null
        var context: Context? = null
        var stop_areas: List<StopArea>? = null
        // Bit i of seen1 marks element i as read.
        var seen1 = 0
        // Sequential mode reads the elements strictly in index order 0 to 7 and then marks all
        // eight bits as seen, so the pagination check after endStructure always passes on this
        // path.
        if (dec.decodeSequentially()) {
            pagination = dec.decodeSerializableElement(descriptor, 0, PaginationSerializer, null)
            feed_publishers = dec.decodeSerializableElement(descriptor, 1,
                ListSerializer(FeedPublisher.serializer()), null)
            disruptions = dec.decodeSerializableElement(descriptor, 2,
                ListSerializer(Disruption.serializer()), null)
            error = dec.decodeNullableSerializableElement(descriptor, 3, ErrorSerializer, null)
            notes = dec.decodeSerializableElement(descriptor, 4,
                ListSerializer(Note.serializer()), null)
            links = dec.decodeSerializableElement(descriptor, 5,
                ListSerializer(LinkSchema.serializer()), null)
            context = dec.decodeNullableSerializableElement(descriptor, 6, ContextSerializer, null)
            stop_areas = dec.decodeSerializableElement(descriptor, 7,
                ListSerializer(StopArea.serializer()), null)
            seen1 = 0xFF
        } else {
            loop@ while (true) {
                // Each index maps to one local; any index other than DECODE_DONE or 0 to 7 throws
                // UnknownFieldException.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // The current value is passed as the previous value, so a key seen twice
                        // is decoded with the earlier result available to the element decoder.
                        pagination = dec.decodeSerializableElement(descriptor, 0, PaginationSerializer, pagination)
                        seen1 = seen1 or 0x1
                    }
                    1 -> {
                        feed_publishers = dec.decodeSerializableElement(descriptor, 1,
                            ListSerializer(FeedPublisher.serializer()), feed_publishers)
                        seen1 = seen1 or 0x2
                    }
                    2 -> {
                        disruptions = dec.decodeSerializableElement(descriptor, 2,
                            ListSerializer(Disruption.serializer()), disruptions)
                        seen1 = seen1 or 0x4
                    }
                    3 -> {
                        // Error and context use the nullable decode call, so an explicit null in
                        // the input is accepted and stored as null.
                        error = dec.decodeNullableSerializableElement(descriptor, 3, ErrorSerializer, error)
                        seen1 = seen1 or 0x8
                    }
                    4 -> {
                        notes = dec.decodeSerializableElement(descriptor, 4,
                            ListSerializer(Note.serializer()), notes)
                        seen1 = seen1 or 0x10
                    }
                    5 -> {
                        links = dec.decodeSerializableElement(descriptor, 5,
                            ListSerializer(LinkSchema.serializer()), links)
                        seen1 = seen1 or 0x20
                    }
                    6 -> {
                        context = dec.decodeNullableSerializableElement(descriptor, 6, ContextSerializer, context)
                        seen1 = seen1 or 0x40
                    }
                    7 -> {
                        stop_areas = dec.decodeSerializableElement(descriptor, 7,
                            ListSerializer(StopArea.serializer()), stop_areas)
                        seen1 = seen1 or 0x80
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // Arguments follow the constructor's parameter order. Pagination is required; an absent
        // list takes the class's empty default.
        if (seen1 and 1 == 0) throwMissingFieldException(seen1, 1, descriptor)
        // Example: input carrying only pagination and stop_areas gives seen1 = 0x81. Bit 0 is set,
        // so the object gets empty feed_publishers, disruptions, notes and links, with null error
        // and context. Input with only stop_areas gives 0x80; 0x80 and 1 is 0, so the
        // missing-field exception is thrown before pagination!! is reached.
        return StopAreas(pagination!!, feed_publishers ?: emptyList(), disruptions ?: emptyList(), error,
            notes ?: emptyList(), links ?: emptyList(), context, stop_areas ?: emptyList())
    }

    override fun serialize(encoder: Encoder, obj: StopAreas) {
        val output = encoder.beginStructure(descriptor)
        // Pagination is written with no default check because it is required and must reach the
        // output for deserialize to succeed.
        output.encodeSerializableElement(descriptor, 0, PaginationSerializer, obj.pagination)
        // The test uses list equality, so any empty list, not only the emptyList() instance,
        // counts as the default and is skipped unless the output encodes defaults.
        if (output.shouldEncodeElementDefault(descriptor, 1) || obj.feedPublishers != emptyList<FeedPublisher>())
            output.encodeSerializableElement(descriptor, 1,
                ListSerializer(FeedPublisher.serializer()), obj.feedPublishers)
        if (output.shouldEncodeElementDefault(descriptor, 2) || obj.disruptions != emptyList<Disruption>())
            output.encodeSerializableElement(descriptor, 2,
                ListSerializer(Disruption.serializer()), obj.disruptions)
        // Error is skipped when null unless defaults are encoded; writing it goes through the
        // nullable encode call so a null can still be emitted.
        if (output.shouldEncodeElementDefault(descriptor, 3) || obj.error != null)
            output.encodeNullableSerializableElement(descriptor, 3, ErrorSerializer, obj.error)
        if (output.shouldEncodeElementDefault(descriptor, 4) || obj.notes != emptyList<Note>())
            output.encodeSerializableElement(descriptor, 4,
                ListSerializer(Note.serializer()), obj.notes)
        if (output.shouldEncodeElementDefault(descriptor, 5) || obj.links != emptyList<LinkSchema>())
            output.encodeSerializableElement(descriptor, 5,
                ListSerializer(LinkSchema.serializer()), obj.links)
        if (output.shouldEncodeElementDefault(descriptor, 6) || obj.context != null)
            output.encodeNullableSerializableElement(descriptor, 6, ContextSerializer, obj.context)
        // A non-empty stopAreas is always written; with defaults encoded an empty one is written
        // as well.
        if (output.shouldEncodeElementDefault(descriptor, 7) || obj.stopAreas != emptyList<StopArea>())
            output.encodeSerializableElement(descriptor, 7,
                ListSerializer(StopArea.serializer()), obj.stopAreas)
        output.endStructure(descriptor)
    }
}
