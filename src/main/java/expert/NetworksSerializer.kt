/*
 * Converts Networks values to and from a structured format with an eight-element descriptor: a
 * required pagination element followed by seven optional ones, mostly lists. deserialize reads
 * elements in order or by index and records each read in a bit mask. It fails when pagination was
 * never read and fills the rest with empty lists or null. serialize always writes pagination and
 * writes each other element only when it is not empty or null, or when the format asks for
 * defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package expert

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object NetworksSerializer : GeneratedSerializer<Networks> {
    /**
     * The second argument of addElement marks an element optional. Pagination is the only one
     * passed false, which makes it the single field checked as required after decoding.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Networks", this, 8).apply {
        addElement("pagination", false)
        addElement("feed_publishers", true)
        addElement("disruptions", true)
        addElement("error", true)
        addElement("notes", true)
        addElement("links", true)
        addElement("context", true)
        addElement("networks", true)
    }

    /**
     * Entries follow descriptor order. The list serializers are the ones Networks declares at the
     * same index.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(PaginationSerializer, ListSerializer(FeedPublisher.serializer()), ListSerializer(Disruption.serializer()), ErrorSerializer.nullable, ListSerializer(Note.serializer()), ListSerializer(LinkSchema.serializer()), ContextSerializer.nullable, ListSerializer(Network.serializer()))

    override fun deserialize(decoder: Decoder): Networks {
        val dec = decoder.beginStructure(descriptor)
        // Bit i is set once element i has been read; the required-field check after the loop looks
        // at bit 0.
        var bitMask0 = 0
        var local0: Pagination? = null
        var local1: List<FeedPublisher>? = null
        var local2: List<Disruption>? = null
        var local3: Error? = null
        var local4: List<Note>? = null
        var local5: List<LinkSchema>? = null
        var local6: Context? = null
        var local7: List<Network>? = null
        if (dec.decodeSequentially()) {
            // Every element is present, in declaration order.
            local0 = dec.decodeSerializableElement<Pagination?>(descriptor, 0, PaginationSerializer, null)
            local1 = dec.decodeSerializableElement(descriptor, 1, ListSerializer(FeedPublisher.serializer()), null)
            local2 = dec.decodeSerializableElement(descriptor, 2, ListSerializer(Disruption.serializer()), null)
            local3 = dec.decodeNullableSerializableElement<Error>(descriptor, 3, ErrorSerializer, null)
            local4 = dec.decodeSerializableElement(descriptor, 4, ListSerializer(Note.serializer()), null)
            local5 = dec.decodeSerializableElement(descriptor, 5, ListSerializer(LinkSchema.serializer()), null)
            local6 = dec.decodeNullableSerializableElement<Context>(descriptor, 6, ContextSerializer, null)
            local7 = dec.decodeSerializableElement(descriptor, 7, ListSerializer(Network.serializer()), null)
            // 255 sets all eight low bits, so in this path pagination always counts as present.
            bitMask0 = 255
        } else {
            var input = true
            while (input) {
                // Elements may arrive in any order and as any subset; the loop ends only at
                // DECODE_DONE.
                val index = dec.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> input = false
                    0 -> {
                        // Passing local0 hands the decoder whatever was read before for this key,
                        // so formats that support merging can combine a repeated pagination; the
                        // first time it is null.
                        local0 = dec.decodeSerializableElement<Pagination?>(descriptor, 0, PaginationSerializer, local0)
                        bitMask0 = bitMask0 or (1 shl 0)
                    }
                    1 -> {
                        local1 = dec.decodeSerializableElement(descriptor, 1, ListSerializer(FeedPublisher.serializer()), local1)
                        bitMask0 = bitMask0 or (1 shl 1)
                    }
                    2 -> {
                        local2 = dec.decodeSerializableElement(descriptor, 2, ListSerializer(Disruption.serializer()), local2)
                        bitMask0 = bitMask0 or (1 shl 2)
                    }
                    3 -> {
                        // Error and context use nullable reads, so an explicit null in the input
                        // leaves them null just as an absent key does.
                        local3 = dec.decodeNullableSerializableElement<Error>(descriptor, 3, ErrorSerializer, local3)
                        bitMask0 = bitMask0 or (1 shl 3)
                    }
                    4 -> {
                        local4 = dec.decodeSerializableElement(descriptor, 4, ListSerializer(Note.serializer()), local4)
                        bitMask0 = bitMask0 or (1 shl 4)
                    }
                    5 -> {
                        local5 = dec.decodeSerializableElement(descriptor, 5, ListSerializer(LinkSchema.serializer()), local5)
                        bitMask0 = bitMask0 or (1 shl 5)
                    }
                    6 -> {
                        local6 = dec.decodeNullableSerializableElement<Context>(descriptor, 6, ContextSerializer, local6)
                        bitMask0 = bitMask0 or (1 shl 6)
                    }
                    7 -> {
                        local7 = dec.decodeSerializableElement(descriptor, 7, ListSerializer(Network.serializer()), local7)
                        bitMask0 = bitMask0 or (1 shl 7)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the object on the decoder before the required check and construction run.
        dec.endStructure(descriptor)
        // Arguments follow the constructor's order. Bit i of the mask marks element i as read. For
        // example, reading only pagination and networks gives 1 + 128 = 129; pagination is
        // required and an unread list takes the class's empty default.
        if (bitMask0 and 1 == 0) throwMissingFieldException(bitMask0, 1, descriptor)
        // The check above guarantees pagination was read; the !! relies on that read having
        // produced a non-null value.
        return Networks(local0!!, local1 ?: emptyList(), local2 ?: emptyList(), local3, local4 ?: emptyList(), local5 ?: emptyList(), local6, local7 ?: emptyList())
    }

    /**
     * Networks has no type parameters, so there are no serializers to supply.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>()

    override fun serialize(encoder: Encoder, value: Networks) {
        val output = encoder.beginStructure(descriptor)
        // Pagination has no default to compare against, so it is written unconditionally.
        output.encodeSerializableElement(descriptor, 0, PaginationSerializer, value.pagination)
        // Elements holding their default value are written only when the format asks for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.feedPublishers != emptyList<Any>()) {
            output.encodeSerializableElement(descriptor, 1, ListSerializer(FeedPublisher.serializer()), value.feedPublishers)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.disruptions != emptyList<Any>()) {
            output.encodeSerializableElement(descriptor, 2, ListSerializer(Disruption.serializer()), value.disruptions)
        }
        // Error and context are skipped when null; when the format encodes defaults, the nullable
        // call writes the null itself.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.error != null) {
            output.encodeNullableSerializableElement(descriptor, 3, ErrorSerializer, value.error)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.notes != emptyList<Any>()) {
            output.encodeSerializableElement(descriptor, 4, ListSerializer(Note.serializer()), value.notes)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.links != emptyList<Any>()) {
            output.encodeSerializableElement(descriptor, 5, ListSerializer(LinkSchema.serializer()), value.links)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.context != null) {
            output.encodeNullableSerializableElement(descriptor, 6, ContextSerializer, value.context)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.networks != emptyList<Any>()) {
            output.encodeSerializableElement(descriptor, 7, ListSerializer(Network.serializer()), value.networks)
        }
        output.endStructure(descriptor)
    }
}
