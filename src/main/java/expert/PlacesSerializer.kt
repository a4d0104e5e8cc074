/*
 * Converts PlacesResponse to and from any kotlinx format by element index, in the shape the
 * serialization plugin generates. A six-element descriptor is built once in init, and
 * childSerializers, deserialize and serialize all rely on its index order, feed_publishers 0
 * through links 5. Decoding either reads every slot in order or loops over the indices the format
 * reports. It then turns absent lists into empty ones and leaves absent Error and Context null.
 * Encoding writes a slot only when the format wants defaults or the value differs from its
 * default.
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
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Being an object, one instance backs every use, and its only state is the descriptor built in
 * init.
 */
@OptIn(InternalSerializationApi::class)
object PlacesSerializer : GeneratedSerializer<PlacesResponse> {
    /**
     * Assigned once, in init. Its element names and order are what formats use to map keys to
     * indices.
     */
    override val descriptor: SerialDescriptor

    init {
        // The count 6 must equal the number of addElement calls. Passing this lets the descriptor
        // ask this serializer for childSerializers when element types are described.
        val pluginGeneratedSerialDescriptor: PluginGeneratedSerialDescriptor =
            PluginGeneratedSerialDescriptor(
                "com.garlato.landador.sdk.data.expert.Places",
                this,
                6
            )
        // Each addElement takes the next index, so call order fixes feed_publishers at 0 through
        // links at 5. The true flag marks the element optional, so input may omit it without a
        // missing-field error.
        pluginGeneratedSerialDescriptor.addElement("feed_publishers", true)
        pluginGeneratedSerialDescriptor.addElement("disruptions", true)
        pluginGeneratedSerialDescriptor.addElement("error", true)
        pluginGeneratedSerialDescriptor.addElement("places", true)
        pluginGeneratedSerialDescriptor.addElement("context", true)
        pluginGeneratedSerialDescriptor.addElement("links", true)
        descriptor = pluginGeneratedSerialDescriptor
    }

    /**
     * Builds a fresh array on each call, where entry i describes the element at index i.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Slots 2 and 4 use nullable Error and Context serializers, the others the list
        // serializers PlacesResponse declares, matching the reads in deserialize and serialize.
        return arrayOf<KSerializer<*>>(
            ListSerializer(FeedPublisher.serializer()),
            ListSerializer(Disruption.serializer()),
            ErrorSerializer.nullable,
            ListSerializer(PlaceNearby.serializer()),
            ContextSerializer.nullable,
            ListSerializer(LinkSchema.serializer())
        )
    }

    /**
     * Reads one PlacesResponse object. Any of the six keys may be absent, and then the result gets
     * an empty list or null.
     */
    override fun deserialize(decoder: Decoder): PlacesResponse {
        val beginStructure: CompositeDecoder = decoder.beginStructure(descriptor)
        // Bit mask of the elements that were present in the input
        var i: Int
        // Null here means not yet seen.
        var feedPublishers: List<FeedPublisher>? = null
        var disruptions: List<Disruption>? = null
        var error: Error? = null
        var places: List<PlaceNearby>? = null
        var context: Context? = null
        var links: List<LinkSchema>? = null
        // A format returns true only if it will supply every element in descriptor order. Each
        // slot is then read once, with no index loop and no earlier value to merge.
        if (beginStructure.decodeSequentially()) {
            feedPublishers = beginStructure.decodeSerializableElement(
                descriptor,
                0,
                ListSerializer(FeedPublisher.serializer()),
                null
            )
            disruptions = beginStructure.decodeSerializableElement(
                descriptor,
                1,
                ListSerializer(Disruption.serializer()),
                null
            )
            // Error and Context go through the nullable decode call, so an explicit null in the
            // input is accepted for these two slots.
            error = beginStructure.decodeNullableSerializableElement(
                descriptor,
                2,
                ErrorSerializer,
                null
            )
            places = beginStructure.decodeSerializableElement(
                descriptor,
                3,
                ListSerializer(PlaceNearby.serializer()),
                null
            )
            context = beginStructure.decodeNullableSerializableElement(
                descriptor,
                4,
                ContextSerializer,
                null
            )
            links = beginStructure.decodeSerializableElement(
                descriptor,
                5,
                ListSerializer(LinkSchema.serializer()),
                null
            )
            // 63 is binary 111111, one bit per element, since sequential decoding supplies all
            // six.
            i = 63
        } else {
            var decoding = true
            var seenMask = 0
            // Runs until the decoder reports DECODE_DONE. Keys may arrive in any order, and the
            // same index may come more than once.
            while (decoding) {
                val decodeElementIndex: Int = beginStructure.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        // Passing the current value as the previous one lets the decoder merge a
                        // repeated key into what was already read.
                        feedPublishers = beginStructure.decodeSerializableElement(
                            descriptor,
                            0,
                            ListSerializer(FeedPublisher.serializer()),
                            feedPublishers
                        )
                        // Element k sets bit 2^k: 1 here, then 2, 4, 8, 16 and 32 for the later
                        // slots. Decoding only places and links, for example, gives 8 + 32 = 40.
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        disruptions = beginStructure.decodeSerializableElement(
                            descriptor,
                            1,
                            ListSerializer(Disruption.serializer()),
                            disruptions
                        )
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        error = beginStructure.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            ErrorSerializer,
                            error
                        )
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        places = beginStructure.decodeSerializableElement(
                            descriptor,
                            3,
                            ListSerializer(PlaceNearby.serializer()),
                            places
                        )
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        context = beginStructure.decodeNullableSerializableElement(
                            descriptor,
                            4,
                            ContextSerializer,
                            context
                        )
                        seenMask = seenMask or 16
                    }
                    5 -> {
                        links = beginStructure.decodeSerializableElement(
                            descriptor,
                            5,
                            ListSerializer(LinkSchema.serializer()),
                            links
                        )
                        seenMask = seenMask or 32
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
            // The mask keeps absent elements distinguishable from decoded ones.
            i = seenMask
        }
        // Must follow all element reads, so that the format leaves this object before the caller
        // continues.
        beginStructure.endStructure(descriptor)
        // An absent list takes PlacesResponse's empty default.
        return PlacesResponse(
            feedPublishers ?: emptyList(),
            disruptions ?: emptyList(),
            error,
            places ?: emptyList(),
            context,
            links ?: emptyList()
        )
    }

    /**
     * PlacesResponse has no type parameters, so the inherited default, an empty array, is
     * returned.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }

    /**
     * Writes each slot in index order and skips those holding their default, unless the format is
     * set to encode defaults.
     */
    override fun serialize(encoder: Encoder, value: PlacesResponse) {
        val beginStructure: CompositeEncoder = encoder.beginStructure(descriptor)
        // List equality compares contents, so an empty feedPublishers is left out by default.
        // Decoding that output gives an empty list again, which keeps the round trip equal.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 0) ||
            value.feedPublishers != emptyList<Any>()
        ) {
            beginStructure.encodeSerializableElement(
                descriptor,
                0,
                ListSerializer(FeedPublisher.serializer()),
                value.feedPublishers
            )
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) ||
            value.disruptions != emptyList<Any>()
        ) {
            beginStructure.encodeSerializableElement(
                descriptor,
                1,
                ListSerializer(Disruption.serializer()),
                value.disruptions
            )
        }
        // For error and context the default is null. Null is written only when the format asks for
        // defaults, through the nullable encode call below.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 2) || value.error != null) {
            beginStructure.encodeNullableSerializableElement(
                descriptor,
                2,
                ErrorSerializer,
                value.error
            )
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 3) ||
            value.places != emptyList<Any>()
        ) {
            beginStructure.encodeSerializableElement(
                descriptor,
                3,
                ListSerializer(PlaceNearby.serializer()),
                value.places
            )
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 4) || value.context != null) {
            beginStructure.encodeNullableSerializableElement(
                descriptor,
                4,
                ContextSerializer,
                value.context
            )
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 5) ||
            value.links != emptyList<Any>()
        ) {
            beginStructure.encodeSerializableElement(
                descriptor,
                5,
                ListSerializer(LinkSchema.serializer()),
                value.links
            )
        }
        // Closes the structure opened above, and is needed even when every slot was skipped.
        beginStructure.endStructure(descriptor)
    }
}
