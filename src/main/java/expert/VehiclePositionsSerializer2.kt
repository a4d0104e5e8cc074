/*
 * Converts VehiclePositions1 values to and from kotlinx.serialization formats through an
 * eight-element descriptor. In it, vehicle_positions takes index 3, which pushes error, notes,
 * links and context to indices 4 to 7. deserialize gathers each element into a nullable local, by
 * one sequential pass or by a loop over reported indices, and sets bit i of seen1 for every
 * element i it reads. After endStructure, a missing pagination raises a missing-field exception;
 * otherwise absent lists become empty lists and absent error or context stay null. serialize
 * always writes pagination and writes the rest only when non-default or when the output encodes
 * defaults.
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

object VehiclePositionsSerializer2 : GeneratedSerializer<VehiclePositions1> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.VehiclePositions1", this, 8).apply {
            // Only pagination is flagged as not optional; it is the element the bit 0 check in
            // deserialize enforces.
            addElement("pagination", false)
            addElement("feed_publishers", true)
            addElement("disruptions", true)
            // vehicle_positions sits at index 3, so its seen1 bit is 0x8, and every later element
            // shifts one index up: error is 4 with bit 0x10, and context is 7 with bit 0x80.
            addElement("vehicle_positions", true)
            addElement("error", true)
            addElement("notes", true)
            addElement("links", true)
            addElement("context", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries follow descriptor index order. Slots 0, 4 and 7 use their serializers directly,
        // with nullable wrappers for error and context. The other slots are the list serializers
        // VehiclePositions1 declares.
        return arrayOf(PaginationSerializer, ListSerializer(FeedPublisher.serializer()),
            ListSerializer(Disruption.serializer()), ListSerializer(VehiclePositions.serializer()),
            ErrorSerializer.nullable, ListSerializer(Note.serializer()),
            ListSerializer(LinkSchema.serializer()), ContextSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): VehiclePositions1 {
        val dec = decoder.beginStructure(descriptor)
        var pagination: Pagination? = null
        var feed_publishers: List<FeedPublisher>? = null
        var disruptions: List<Disruption>? = null
        var vehicle_positions: List<VehiclePositions>? = null
        var error: Error? = null
        var notes: List<Note>? = null
        var links: List<LinkSchema>? = null
        var context: Context? = null
        // Bit i of seen1 marks element i as read.
        var seen1 = 0
        // Sequential mode reads indices 0 to 7 in order and sets all eight bits at once, so the
        // pagination check always passes on this path.
        if (dec.decodeSequentially()) {
            pagination = dec.decodeSerializableElement(descriptor, 0, PaginationSerializer, null)
            feed_publishers = dec.decodeSerializableElement(descriptor, 1,
                ListSerializer(FeedPublisher.serializer()), null)
            disruptions = dec.decodeSerializableElement(descriptor, 2,
                ListSerializer(Disruption.serializer()), null)
            // Each list element is decoded with a fresh ListSerializer wrapping the element type's
            // serializer, matching slot 3 of childSerializers.
            vehicle_positions = dec.decodeSerializableElement(descriptor, 3,
                ListSerializer(VehiclePositions.serializer()), null)
            error = dec.decodeNullableSerializableElement(descriptor, 4, ErrorSerializer, null)
            notes = dec.decodeSerializableElement(descriptor, 5,
                ListSerializer(Note.serializer()), null)
            links = dec.decodeSerializableElement(descriptor, 6,
                ListSerializer(LinkSchema.serializer()), null)
            context = dec.decodeNullableSerializableElement(descriptor, 7, ContextSerializer, null)
            seen1 = 0xFF
        } else {
            loop@ while (true) {
                // Any index other than DECODE_DONE or 0 to 7 ends decoding with
                // UnknownFieldException.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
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
                        // The value read so far is passed back as the previous value, so a
                        // repeated vehicle_positions key is decoded with the earlier list
                        // available to the list serializer.
                        vehicle_positions = dec.decodeSerializableElement(descriptor, 3,
                            ListSerializer(VehiclePositions.serializer()), vehicle_positions)
                        seen1 = seen1 or 0x8
                    }
                    4 -> {
                        // Error and context go through the nullable decode call, so an explicit
                        // null in the input is stored as null rather than rejected.
                        error = dec.decodeNullableSerializableElement(descriptor, 4, ErrorSerializer, error)
                        seen1 = seen1 or 0x10
                    }
                    5 -> {
                        notes = dec.decodeSerializableElement(descriptor, 5,
                            ListSerializer(Note.serializer()), notes)
                        seen1 = seen1 or 0x20
                    }
                    6 -> {
                        links = dec.decodeSerializableElement(descriptor, 6,
                            ListSerializer(LinkSchema.serializer()), links)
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
        dec.endStructure(descriptor)
        // Arguments follow the constructor's parameter order, not the element indices. Pagination
        // is required; an absent list takes the class's empty default.
        if (seen1 and 1 == 0) throwMissingFieldException(seen1, 1, descriptor)
        // Example: input with only pagination and vehicle_positions gives seen1 = 0x9. Bit 0 is
        // set, so the other four lists become empty, with error and context null. Input without
        // pagination gives an even mask such as 0x8, so the exception is thrown before
        // pagination!! runs.
        return VehiclePositions1(pagination!!, feed_publishers ?: emptyList(), disruptions ?: emptyList(),
            vehicle_positions ?: emptyList(), error, notes ?: emptyList(), links ?: emptyList(), context)
    }

    override fun serialize(encoder: Encoder, obj: VehiclePositions1) {
        val output = encoder.beginStructure(descriptor)
        // Pagination is written without any default check, since deserialize fails whenever it is
        // absent.
        output.encodeSerializableElement(descriptor, 0, PaginationSerializer, obj.pagination)
        if (output.shouldEncodeElementDefault(descriptor, 1) || obj.feedPublishers != emptyList<FeedPublisher>())
            output.encodeSerializableElement(descriptor, 1,
                ListSerializer(FeedPublisher.serializer()), obj.feedPublishers)
        if (output.shouldEncodeElementDefault(descriptor, 2) || obj.disruptions != emptyList<Disruption>())
            output.encodeSerializableElement(descriptor, 2,
                ListSerializer(Disruption.serializer()), obj.disruptions)
        // The comparison is list equality, so any empty list counts as the default and is omitted
        // unless the output encodes defaults; a list with one position is always written.
        if (output.shouldEncodeElementDefault(descriptor, 3) || obj.vehiclePositions != emptyList<VehiclePositions>())
            output.encodeSerializableElement(descriptor, 3,
                ListSerializer(VehiclePositions.serializer()), obj.vehiclePositions)
        // A null error is omitted unless defaults are encoded, in which case the nullable encode
        // call emits it as null.
        if (output.shouldEncodeElementDefault(descriptor, 4) || obj.error != null)
            output.encodeNullableSerializableElement(descriptor, 4, ErrorSerializer, obj.error)
        if (output.shouldEncodeElementDefault(descriptor, 5) || obj.notes != emptyList<Note>())
            output.encodeSerializableElement(descriptor, 5,
                ListSerializer(Note.serializer()), obj.notes)
        if (output.shouldEncodeElementDefault(descriptor, 6) || obj.links != emptyList<LinkSchema>())
            output.encodeSerializableElement(descriptor, 6,
                ListSerializer(LinkSchema.serializer()), obj.links)
        // Context is last in index order, so it is the final element written before endStructure
        // closes the structure.
        if (output.shouldEncodeElementDefault(descriptor, 7) || obj.context != null)
            output.encodeNullableSerializableElement(descriptor, 7, ContextSerializer, obj.context)
        output.endStructure(descriptor)
    }
}
