/*
 * Converts Ticket to and from a seven-field structure whose descriptor fixes each field's key and
 * index, from id at 0 to links at 6. deserialize collects fields into nullable locals and records
 * each index it sees as a bit in bitMask0. It then requires the cost bit and builds a Ticket with
 * fallbacks for the rest. serialize always writes cost, and writes the other fields only when they
 * differ from their defaults or the format asks for defaults. The keys in the descriptor, the
 * types in childSerializers and the index passed to each decode and encode call must agree.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/** Serializer for [Ticket]. */
object TicketSerializer : GeneratedSerializer<Ticket> {
    /**
     * Keys here are the wire names, so source_id is the key for the sourceId property. Only cost
     * is marked required, matching the check after decoding.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.garlato.landador.sdk.data.expert.Ticket",
            this,
            7
        ).also {
            it.addElement("id", isOptional = true)
            it.addElement("name", isOptional = true)
            it.addElement("cost", isOptional = false)
            it.addElement("source_id", isOptional = true)
            it.addElement("comment", isOptional = true)
            it.addElement("found", isOptional = true)
            it.addElement("links", isOptional = true)
        }

    /**
     * The links serializer at index 6, the element index of links, is the list serializer Ticket
     * declares. The same one is used when decoding and encoding.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            StringSerializer,
            StringSerializer,
            CostSerializer,
            StringSerializer,
            StringSerializer,
            BooleanSerializer,
            ListSerializer(LinkSchema.serializer())
        )

    override fun deserialize(decoder: Decoder): Ticket {
        run {
            var bitMask0 = 0
            var id: String? = null
            var name: String? = null
            var cost: Cost? = null
            var sourceId: String? = null
            var comment: String? = null
            var found = false
            var links: List<LinkSchema>? = null
            decoder.beginStructure(descriptor).run {
                // In sequential mode the decoder delivers all seven elements in index order, so
                // every bit is set at once and the cost check always passes.
                if (decodeSequentially()) {
                    id = decodeStringElement(descriptor, 0)
                    name = decodeStringElement(descriptor, 1)
                    cost = decodeSerializableElement(descriptor, 2, CostSerializer)
                    sourceId = decodeStringElement(descriptor, 3)
                    comment = decodeStringElement(descriptor, 4)
                    found = decodeBooleanElement(descriptor, 5)
                    links = decodeSerializableElement(descriptor, 6, ListSerializer(LinkSchema.serializer()))
                    bitMask0 = 0b1111111
                } else
                    while (true) {
                        // Each branch sets the bit for its index; for example, index 3 sets
                        // 0b1000. Input holding only cost and found leaves bitMask0 at 0b100100.
                        when (val i = decodeElementIndex(descriptor)) {
                            CompositeDecoder.DECODE_DONE -> break
                            0 -> {
                                id = decodeStringElement(descriptor, 0)
                                bitMask0 = bitMask0 or 0b1
                            }
                            1 -> {
                                name = decodeStringElement(descriptor, 1)
                                bitMask0 = bitMask0 or 0b10
                            }
                            2 -> {
                                // decodeSerializableElement passes any earlier cost as the
                                // previous value, so a repeated cost key reaches CostSerializer
                                // together with the value already decoded.
                                cost = decodeSerializableElement(descriptor, 2, CostSerializer, cost)
                                bitMask0 = bitMask0 or 0b100
                            }
                            3 -> {
                                sourceId = decodeStringElement(descriptor, 3)
                                bitMask0 = bitMask0 or 0b1000
                            }
                            4 -> {
                                comment = decodeStringElement(descriptor, 4)
                                bitMask0 = bitMask0 or 0b10000
                            }
                            5 -> {
                                found = decodeBooleanElement(descriptor, 5)
                                bitMask0 = bitMask0 or 0b100000
                            }
                            6 -> {
                                // ListSerializer starts from the earlier list when one is passed,
                                // so a repeated links key appends to the links already read
                                // instead of replacing them.
                                links = decodeSerializableElement(descriptor, 6, ListSerializer(LinkSchema.serializer()), links)
                                bitMask0 = bitMask0 or 0b1000000
                            }
                            else -> throw UnknownFieldException(i)
                        }
                    }
                // endStructure must follow the loop so the decoder finishes this object before the
                // caller reads on.
                endStructure(descriptor)
            }
            // Optional fields fall back to "", false or an empty list. A missing cost throws
            // MissingFieldException.
            if (0b100 != (bitMask0 and 0b100)) throwMissingFieldException(bitMask0, 0b100, descriptor)
            // cost!! does not fail here because the check above has already thrown when bit 0b100
            // was clear. For example, a bitMask0 of 0b1011 lacks that bit and never reaches this
            // point.
            return Ticket(
                id = id ?: "",
                name = name ?: "",
                cost = cost!!,
                sourceId = sourceId ?: "",
                comment = comment ?: "",
                found = found ?: false,
                links = links ?: emptyList()
            )
        }
    }

    override fun serialize(encoder: Encoder, value: Ticket) {
        encoder.beginStructure(descriptor).run {
            run {
                when {
                    // When defaults are not encoded, each optional field is skipped if it equals
                    // its fallback. For example, a ticket with found false and no links writes
                    // neither key.
                    shouldEncodeElementDefault(descriptor, 0) ||
                            value.id != "" ->
                        encodeStringElement(descriptor, 0, value.id)
                }
                when {
                    shouldEncodeElementDefault(descriptor, 1) ||
                            value.name != "" ->
                        encodeStringElement(descriptor, 1, value.name)
                }
                // cost has no default, so it is written unconditionally, and decoding would reject
                // input that lacks it.
                encodeSerializableElement(descriptor, 2, CostSerializer, value.cost)
                when {
                    shouldEncodeElementDefault(descriptor, 3) ||
                            value.sourceId != "" ->
                        encodeStringElement(descriptor, 3, value.sourceId)
                }
                when {
                    shouldEncodeElementDefault(descriptor, 4) ||
                            value.comment != "" ->
                        encodeStringElement(descriptor, 4, value.comment)
                }
                when {
                    shouldEncodeElementDefault(descriptor, 5) ||
                            value.found ->
                        encodeBooleanElement(descriptor, 5, value.found)
                }
                when {
                    // The comparison is by content, so any empty list, not only emptyList(), is
                    // skipped when defaults are not encoded.
                    shouldEncodeElementDefault(descriptor, 6) ||
                            value.links != emptyList<LinkSchema>() -> {
                        @kotlin.Suppress("UNCHECKED_CAST")
                        encodeSerializableElement(
                            descriptor,
                            6,
                            ListSerializer(LinkSchema.serializer()),
                            value.links
                        )
                    }
                }
            }
            endStructure(descriptor)
        }
    }
}
