package expert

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

/**
 * Serializer for StopAreas with eight elements at fixed indices 0 to 7. The descriptor,
 * childSerializers, both decode paths and serialize must all give the same field the same index.
 */
object StopAreasSerializer : GeneratedSerializer<StopAreas> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.data.expert.StopAreas", this, 8
    ).apply {
        // The second argument marks an element optional. Pagination is the only required element,
        // so any of the other seven may be absent from the input.
        addElement("pagination", false)
        addElement("feed_publishers", true)
        addElement("disruptions", true)
        addElement("error", true)
        addElement("notes", true)
        addElement("links", true)
        addElement("context", true)
        addElement("stop_areas", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = StopAreas.childSerializers
        // Entries follow descriptor index order. Slots 0, 3 and 6 use their serializers directly,
        // with nullable wrappers for error and context. The other slots come from the lazy entries
        // in StopAreas.childSerializers.
        return arrayOf(PaginationSerializer, childSerializers[1].value as KSerializer<*>,
            childSerializers[2].value as KSerializer<*>, ErrorSerializer.nullable,
            childSerializers[4].value as KSerializer<*>, childSerializers[5].value as KSerializer<*>,
            ContextSerializer.nullable, childSerializers[7].value as KSerializer<*>)
    }

    override fun deserialize(decoder: Decoder): StopAreas {
        val dec = decoder.beginStructure(descriptor)
        val childSerializers = StopAreas.childSerializers
        var pagination: Pagination? = null
        var feed_publishers: List<FeedPublisher>? = null
        var disruptions: List<Disruption>? = null
        var error: Error? = null
        var notes: List<Note>? = null
        var links: List<Link>? = null
        var context: Context? = null
        var stop_areas: List<StopArea>? = null
        // Bit i of seen1 marks element i as read.
        var seen1 = 0
        // When the format promises every element in index order, each one is read exactly once
        // with no earlier value to merge into.
        if (dec.decodeSequentially()) {
            pagination = dec.decodeSerializableElement(descriptor, 0, PaginationSerializer, null)
            feed_publishers = dec.decodeSerializableElement(descriptor, 1,
                childSerializers[1].value as DeserializationStrategy<List<FeedPublisher>>, null)
            disruptions = dec.decodeSerializableElement(descriptor, 2,
                childSerializers[2].value as DeserializationStrategy<List<Disruption>>, null)
            error = dec.decodeNullableSerializableElement(descriptor, 3, ErrorSerializer, null)
            notes = dec.decodeSerializableElement(descriptor, 4,
                childSerializers[4].value as DeserializationStrategy<List<Note>>, null)
            links = dec.decodeSerializableElement(descriptor, 5,
                childSerializers[5].value as DeserializationStrategy<List<Link>>, null)
            context = dec.decodeNullableSerializableElement(descriptor, 6, ContextSerializer, null)
            stop_areas = dec.decodeSerializableElement(descriptor, 7,
                childSerializers[7].value as DeserializationStrategy<List<StopArea>>, null)
            // All eight elements were read, so bits 0 to 7 are set.
            seen1 = 0xFF
        } else {
            // Elements may arrive in any order or more than once. On a repeat, the earlier value
            // is passed back to the decoder as the old value. An index outside 0 to 7 throws
            // UnknownFieldException.
            loop@ while (true) {
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        pagination = dec.decodeSerializableElement(descriptor, 0, PaginationSerializer, pagination)
                        seen1 = seen1 or 0x1
                    }
                    1 -> {
                        feed_publishers = dec.decodeSerializableElement(descriptor, 1,
                            childSerializers[1].value as DeserializationStrategy<List<FeedPublisher>>, feed_publishers)
                        seen1 = seen1 or 0x2
                    }
                    2 -> {
                        disruptions = dec.decodeSerializableElement(descriptor, 2,
                            childSerializers[2].value as DeserializationStrategy<List<Disruption>>, disruptions)
                        seen1 = seen1 or 0x4
                    }
                    3 -> {
                        error = dec.decodeNullableSerializableElement(descriptor, 3, ErrorSerializer, error)
                        seen1 = seen1 or 0x8
                    }
                    4 -> {
                        notes = dec.decodeSerializableElement(descriptor, 4,
                            childSerializers[4].value as DeserializationStrategy<List<Note>>, notes)
                        seen1 = seen1 or 0x10
                    }
                    5 -> {
                        links = dec.decodeSerializableElement(descriptor, 5,
                            childSerializers[5].value as DeserializationStrategy<List<Link>>, links)
                        seen1 = seen1 or 0x20
                    }
                    6 -> {
                        context = dec.decodeNullableSerializableElement(descriptor, 6, ContextSerializer, context)
                        seen1 = seen1 or 0x40
                    }
                    7 -> {
                        stop_areas = dec.decodeSerializableElement(descriptor, 7,
                            childSerializers[7].value as DeserializationStrategy<List<StopArea>>, stop_areas)
                        seen1 = seen1 or 0x80
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // This closes the structure opened by beginStructure and must run only after the last
        // element has been read.
        dec.endStructure(descriptor)
        // Arguments follow the constructor's parameter order, not the element indices. Pagination
        // (index 0) goes last, and stop_areas (index 7) comes before context and error. seen1 goes
        // first and carries which elements were present.
        return StopAreas(seen1, feed_publishers, disruptions, notes,
            links, stop_areas, context, error, pagination)
    }

    override fun serialize(encoder: Encoder, obj: StopAreas) {
        val output = encoder.beginStructure(descriptor)
        val childSerializers = StopAreas.childSerializers
        // Pagination is written unconditionally because it is the one required element.
        output.encodeSerializableElement(descriptor, 0, PaginationSerializer, obj.pagination)
        // Unless the format asks for defaults to be encoded, a list element is skipped when it
        // equals the empty list, and error or context is skipped when null. An empty list is
        // therefore written as no field at all.
        if (output.shouldEncodeElementDefault(descriptor, 1) || obj.feed_publishers != emptyList<FeedPublisher>())
            output.encodeSerializableElement(descriptor, 1,
                childSerializers[1].value as SerializationStrategy<List<FeedPublisher>>, obj.feed_publishers)
        if (output.shouldEncodeElementDefault(descriptor, 2) || obj.disruptions != emptyList<Disruption>())
            output.encodeSerializableElement(descriptor, 2,
                childSerializers[2].value as SerializationStrategy<List<Disruption>>, obj.disruptions)
        if (output.shouldEncodeElementDefault(descriptor, 3) || obj.error != null)
            output.encodeNullableSerializableElement(descriptor, 3, ErrorSerializer, obj.error)
        if (output.shouldEncodeElementDefault(descriptor, 4) || obj.notes != emptyList<Note>())
            output.encodeSerializableElement(descriptor, 4,
                childSerializers[4].value as SerializationStrategy<List<Note>>, obj.notes)
        if (output.shouldEncodeElementDefault(descriptor, 5) || obj.links != emptyList<Link>())
            output.encodeSerializableElement(descriptor, 5,
                childSerializers[5].value as SerializationStrategy<List<Link>>, obj.links)
        if (output.shouldEncodeElementDefault(descriptor, 6) || obj.context != null)
            output.encodeNullableSerializableElement(descriptor, 6, ContextSerializer, obj.context)
        if (output.shouldEncodeElementDefault(descriptor, 7) || obj.stop_areas != emptyList<StopArea>())
            output.encodeSerializableElement(descriptor, 7,
                childSerializers[7].value as SerializationStrategy<List<StopArea>>, obj.stop_areas)
        output.endStructure(descriptor)
    }
}
