/*
 * Converts PtObjects to and from any kotlinx.serialization format, mapping its six properties to
 * snake_case keys at descriptor indices 0 to 5. The descriptor, childSerializers, deserialize and
 * serialize all depend on that same order. Every element is optional, so reading leaves absent
 * lists empty and an absent error or context null, which means even an empty object decodes.
 * Writing drops empty lists and nulls unless the encoder asks for defaults.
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
 * The opt-in and the file-level suppression give access to the library's internal descriptor and
 * serializer types.
 */
@OptIn(InternalSerializationApi::class)
object PtObjectsSerializer : GeneratedSerializer<PtObjects> {
    /**
     * All six elements are flagged optional with true, so a missing key never makes decoding fail
     * here; it only leaves the fallback value.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.PtObjects", this, 6).also {
        it.addElement("feed_publishers", true)
        it.addElement("disruptions", true)
        it.addElement("error", true)
        it.addElement("pt_objects", true)
        it.addElement("links", true)
        it.addElement("context", true)
    }

    /**
     * Listed in descriptor index order. Error and context, the two nullable properties, take the
     * nullable form of their serializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(ListSerializer(FeedPublisher.serializer()), ListSerializer(Disruption.serializer()), ErrorSerializer.nullable, ListSerializer(PtObject.serializer()), ListSerializer(LinkSchema.serializer()), ContextSerializer.nullable, )

    /**
     * Reads into nullable locals, where null means not read yet, then swaps each missing list for
     * an empty one when building the result.
     */
    override fun deserialize(decoder: Decoder): PtObjects {
        val inp = decoder.beginStructure(descriptor)
        var flag = true
        // bit mask of the elements that were read
        var seen = 0
        var feedPublishers: List<FeedPublisher>? = null
        var disruptions: List<Disruption>? = null
        var error: Error? = null
        var ptObjects: List<PtObject>? = null
        var links: List<LinkSchema>? = null
        var context: Context? = null

        // When a format promises all six elements in descriptor order, each one is read directly
        // at its fixed index.
        if (inp.decodeSequentially()) {
            feedPublishers = inp.decodeSerializableElement(descriptor, 0, ListSerializer(FeedPublisher.serializer()))
            disruptions = inp.decodeSerializableElement(descriptor, 1, ListSerializer(Disruption.serializer()))
            error = inp.decodeNullableSerializableElement(descriptor, 2, ErrorSerializer)
            ptObjects = inp.decodeSerializableElement(descriptor, 3, ListSerializer(PtObject.serializer()))
            links = inp.decodeSerializableElement(descriptor, 4, ListSerializer(LinkSchema.serializer()))
            context = inp.decodeNullableSerializableElement(descriptor, 5, ContextSerializer)
            // 63 is binary 111111, one bit for each of the six elements read on this path.
            seen = 63
        } else {
            while (flag) {
                // Each key is mapped to its descriptor index. DECODE_DONE ends the loop, and an
                // unmapped index throws UnknownFieldException.
                when (val index = inp.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> flag = false
                    0 -> {
                        // The earlier value is passed back in, so a repeated key is handed to the
                        // serializer together with what was already read.
                        feedPublishers = inp.decodeSerializableElement(descriptor, 0, ListSerializer(FeedPublisher.serializer()), feedPublishers)
                        seen = seen or (1 shl 0)
                    }
                    1 -> {
                        disruptions = inp.decodeSerializableElement(descriptor, 1, ListSerializer(Disruption.serializer()), disruptions)
                        seen = seen or (1 shl 1)
                    }
                    2 -> {
                        // An explicit null for error is stored as null, and bit 2 is still set.
                        error = inp.decodeNullableSerializableElement(descriptor, 2, ErrorSerializer, error)
                        seen = seen or (1 shl 2)
                    }
                    3 -> {
                        ptObjects = inp.decodeSerializableElement(descriptor, 3, ListSerializer(PtObject.serializer()), ptObjects)
                        seen = seen or (1 shl 3)
                    }
                    4 -> {
                        links = inp.decodeSerializableElement(descriptor, 4, ListSerializer(LinkSchema.serializer()), links)
                        seen = seen or (1 shl 4)
                    }
                    5 -> {
                        context = inp.decodeNullableSerializableElement(descriptor, 5, ContextSerializer, context)
                        seen = seen or (1 shl 5)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the structure opened by beginStructure before the result is constructed.
        inp.endStructure(descriptor)
        // A list that is absent falls back to empty; seen tells which elements were actually
        // present.
        return PtObjects(feedPublishers = feedPublishers ?: emptyList(), disruptions = disruptions ?: emptyList(), error = error, ptObjects = ptObjects ?: emptyList(), links = links ?: emptyList(), context = context )
    }

    /**
     * Writes each element in index order, but only when the encoder encodes defaults or the value
     * differs from its default.
     */
    override fun serialize(encoder: Encoder, value: PtObjects) {
        val sd = descriptor
        val out = encoder.beginStructure(sd)
        out.apply {
            val feedPublishers = value.feedPublishers
            // List equality treats every empty list as the default. For example, an empty
            // feedPublishers is omitted and comes back as emptyList() on reading, so the round
            // trip holds.
            if ((shouldEncodeElementDefault(sd, 0)) || (feedPublishers != emptyList<Any>())) {
                encodeSerializableElement(sd, 0, ListSerializer(FeedPublisher.serializer()), feedPublishers)
            }
            val disruptions = value.disruptions
            if ((shouldEncodeElementDefault(sd, 1)) || (disruptions != emptyList<Any>())) {
                encodeSerializableElement(sd, 1, ListSerializer(Disruption.serializer()), disruptions)
            }
            val error = value.error
            // A null error is written only if the encoder encodes defaults, and then as an
            // explicit null.
            if ((shouldEncodeElementDefault(sd, 2)) || (error != null)) {
                encodeNullableSerializableElement(sd, 2, ErrorSerializer, error)
            }
            val ptObjects = value.ptObjects
            if ((shouldEncodeElementDefault(sd, 3)) || (ptObjects != emptyList<Any>())) {
                encodeSerializableElement(sd, 3, ListSerializer(PtObject.serializer()), ptObjects)
            }
            val links = value.links
            if ((shouldEncodeElementDefault(sd, 4)) || (links != emptyList<Any>())) {
                encodeSerializableElement(sd, 4, ListSerializer(LinkSchema.serializer()), links)
            }
            val context = value.context
            if ((shouldEncodeElementDefault(sd, 5)) || (context != null)) {
                encodeNullableSerializableElement(sd, 5, ContextSerializer, context)
            }
        }

        // Closes the structure after the last element, pairing with beginStructure above.
        out.endStructure(sd)
    }
}
