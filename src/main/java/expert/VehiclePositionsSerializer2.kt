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
 * Serializer for VehiclePositions1 with eight elements at fixed indices 0 to 7. The descriptor,
 * childSerializers, both decode paths and serialize must agree on each index. Here error sits at
 * index 4 and context at index 7.
 */
object VehiclePositionsSerializer2 : GeneratedSerializer<VehiclePositions1> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.VehiclePositions1", this, 8).apply {
            // The second argument marks an element optional. Pagination is the only required
            // element, so any of the other seven may be missing from the input.
            addElement("pagination", false)
            addElement("feed_publishers", true)
            addElement("disruptions", true)
            addElement("vehicle_positions", true)
            addElement("error", true)
            addElement("notes", true)
            addElement("links", true)
            addElement("context", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = VehiclePositions1.childSerializers
        // Entries follow descriptor index order. Slots 0, 4 and 7 use their serializers directly,
        // with nullable wrappers for error and context. The other slots come from the lazy entries
        // in VehiclePositions1.childSerializers.
        return arrayOf(PaginationSerializer, childSerializers[1].value as KSerializer<*>,
            childSerializers[2].value as KSerializer<*>, childSerializers[3].value as KSerializer<*>,
            ErrorSerializer.nullable, childSerializers[5].value as KSerializer<*>,
            childSerializers[6].value as KSerializer<*>, ContextSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): VehiclePositions1 {
        val dec = decoder.beginStructure(descriptor)
        val childSerializers = VehiclePositions1.childSerializers
        var pagination: Pagination? = null
        var feed_publishers: List<FeedPublisher>? = null
        var disruptions: List<Disruption>? = null
        var vehicle_positions: List<VehiclePositions>? = null
        var error: Error? = null
        var notes: List<Note>? = null
        var links: List<Link>? = null
        var context: Context? = null
        // Bit i of seen1 marks element i as read.
        var seen1 = 0
        // When the format promises every element in index order, each one is read once, starting
        // from no earlier value.
        if (dec.decodeSequentially()) {
            pagination = dec.decodeSerializableElement(descriptor, 0, PaginationSerializer, null)
            feed_publishers = dec.decodeSerializableElement(descriptor, 1,
                childSerializers[1].value as DeserializationStrategy<List<FeedPublisher>>, null)
            disruptions = dec.decodeSerializableElement(descriptor, 2,
                childSerializers[2].value as DeserializationStrategy<List<Disruption>>, null)
            vehicle_positions = dec.decodeSerializableElement(descriptor, 3,
                childSerializers[3].value as DeserializationStrategy<List<VehiclePositions>>, null)
            error = dec.decodeNullableSerializableElement(descriptor, 4, ErrorSerializer, null)
            notes = dec.decodeSerializableElement(descriptor, 5,
                childSerializers[5].value as DeserializationStrategy<List<Note>>, null)
            links = dec.decodeSerializableElement(descriptor, 6,
                childSerializers[6].value as DeserializationStrategy<List<Link>>, null)
            context = dec.decodeNullableSerializableElement(descriptor, 7, ContextSerializer, null)
            // All eight elements were read, so bits 0 to 7 are set.
            seen1 = 0xFF
        } else {
            // Elements may arrive in any order or repeat. A repeated index hands the earlier value
            // back to the decoder as the old value. Any index outside 0 to 7 throws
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
                        vehicle_positions = dec.decodeSerializableElement(descriptor, 3,
                            childSerializers[3].value as DeserializationStrategy<List<VehiclePositions>>, vehicle_positions)
                        seen1 = seen1 or 0x8
                    }
                    4 -> {
                        error = dec.decodeNullableSerializableElement(descriptor, 4, ErrorSerializer, error)
                        seen1 = seen1 or 0x10
                    }
                    5 -> {
                        notes = dec.decodeSerializableElement(descriptor, 5,
                            childSerializers[5].value as DeserializationStrategy<List<Note>>, notes)
                        seen1 = seen1 or 0x20
                    }
                    6 -> {
                        links = dec.decodeSerializableElement(descriptor, 6,
                            childSerializers[6].value as DeserializationStrategy<List<Link>>, links)
                        seen1 = seen1 or 0x40
                    }
                    7 -> {
                        context = dec.decodeNullableSerializableElement(descriptor, 7, ContextSerializer, context)
                        seen1 = seen1 or 0x80
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // This closes the structure from beginStructure and must follow the last element read.
        dec.endStructure(descriptor)
        // Arguments follow the constructor's parameter order, not the element indices. Pagination
        // (index 0) goes last, and context (index 7) comes before error (index 4). Passing them in
        // index order would assign values to the wrong fields. seen1 goes first and records which
        // elements were present.
        return VehiclePositions1(seen1, feed_publishers, disruptions, vehicle_positions,
            notes, links, context, error, pagination)
    }

    override fun serialize(encoder: Encoder, obj: VehiclePositions1) {
        val output = encoder.beginStructure(descriptor)
        val childSerializers = VehiclePositions1.childSerializers
        // Pagination is always written since it is the one required element.
        output.encodeSerializableElement(descriptor, 0, PaginationSerializer, obj.pagination)
        // Unless the format asks for defaults to be encoded, list elements equal to the empty list
        // are skipped, and error or context is skipped when null. An empty list is thus written as
        // no field at all.
        if (output.shouldEncodeElementDefault(descriptor, 1) || obj.feed_publishers != emptyList<FeedPublisher>())
            output.encodeSerializableElement(descriptor, 1,
                childSerializers[1].value as SerializationStrategy<List<FeedPublisher>>, obj.feed_publishers)
        if (output.shouldEncodeElementDefault(descriptor, 2) || obj.disruptions != emptyList<Disruption>())
            output.encodeSerializableElement(descriptor, 2,
                childSerializers[2].value as SerializationStrategy<List<Disruption>>, obj.disruptions)
        if (output.shouldEncodeElementDefault(descriptor, 3) || obj.vehicle_positions != emptyList<VehiclePositions>())
            output.encodeSerializableElement(descriptor, 3,
                childSerializers[3].value as SerializationStrategy<List<VehiclePositions>>, obj.vehicle_positions)
        if (output.shouldEncodeElementDefault(descriptor, 4) || obj.error != null)
            output.encodeNullableSerializableElement(descriptor, 4, ErrorSerializer, obj.error)
        if (output.shouldEncodeElementDefault(descriptor, 5) || obj.notes != emptyList<Note>())
            output.encodeSerializableElement(descriptor, 5,
                childSerializers[5].value as SerializationStrategy<List<Note>>, obj.notes)
        if (output.shouldEncodeElementDefault(descriptor, 6) || obj.links != emptyList<Link>())
            output.encodeSerializableElement(descriptor, 6,
                childSerializers[6].value as SerializationStrategy<List<Link>>, obj.links)
        if (output.shouldEncodeElementDefault(descriptor, 7) || obj.context != null)
            output.encodeNullableSerializableElement(descriptor, 7, ContextSerializer, obj.context)
        output.endStructure(descriptor)
    }
}
