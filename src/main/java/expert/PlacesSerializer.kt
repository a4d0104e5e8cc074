package expert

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
 * Serializer for PlacesResponse. Element indices 0 to 5 follow the addElement order below;
 * childSerializers, both decode paths, the seen mask and serialize all depend on that order.
 */
@OptIn(InternalSerializationApi::class)
object PlacesSerializer : GeneratedSerializer<PlacesResponse> {
    override val descriptor: SerialDescriptor

    init {
        // The element count of 6 must equal the number of addElement calls.
        val pluginGeneratedSerialDescriptor: PluginGeneratedSerialDescriptor =
            PluginGeneratedSerialDescriptor(
                "com.garlato.landador.sdk.data.expert.Places",
                this,
                6
            )
        // The true flag marks each element optional, so any key may be absent without failing
        // decoding.
        pluginGeneratedSerialDescriptor.addElement("feed_publishers", true)
        pluginGeneratedSerialDescriptor.addElement("disruptions", true)
        pluginGeneratedSerialDescriptor.addElement("error", true)
        pluginGeneratedSerialDescriptor.addElement("places", true)
        pluginGeneratedSerialDescriptor.addElement("context", true)
        pluginGeneratedSerialDescriptor.addElement("links", true)
        descriptor = pluginGeneratedSerialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val kSerializerArr: Array<Lazy<KSerializer<*>>> = PlacesResponse.childSerializers

        // Slots 2 and 4 use nullable Error and Context serializers instead of the shared lazy
        // array, matching the nullable reads in deserialize and serialize.
        return arrayOf<KSerializer<*>>(
            kSerializerArr[0].value,
            kSerializerArr[1].value,
            ErrorSerializer.nullable,
            kSerializerArr[3].value,
            ContextSerializer.nullable,
            kSerializerArr[5].value
        )
    }

    override fun deserialize(decoder: Decoder): PlacesResponse {
        val beginStructure: CompositeDecoder = decoder.beginStructure(descriptor)
        val kSerializerArr: Array<Lazy<KSerializer<*>>> = PlacesResponse.childSerializers
        // Bit mask of the elements that were present in the input
        var i: Int
        var feedPublishers: Any? = null
        var disruptions: Any? = null
        var error: Error? = null
        var places: Any? = null
        var context: Context2? = null
        var links: Any? = null
        // Sequential mode: the format supplies every element in index order, so each is read once
        // with no previous value.
        if (beginStructure.decodeSequentially()) {
            feedPublishers = beginStructure.decodeSerializableElement(
                descriptor,
                0,
                kSerializerArr[0].value as DeserializationStrategy<Any>,
                null
            )
            disruptions = beginStructure.decodeSerializableElement(
                descriptor,
                1,
                kSerializerArr[1].value as DeserializationStrategy<Any>,
                null
            )
            error = beginStructure.decodeNullableSerializableElement(
                descriptor,
                2,
                ErrorSerializer,
                null
            )
            places = beginStructure.decodeSerializableElement(
                descriptor,
                3,
                kSerializerArr[3].value as DeserializationStrategy<Any>,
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
                kSerializerArr[5].value as DeserializationStrategy<Any>,
                null
            )
            // 63 is 1+2+4+8+16+32, marking all six elements present.
            i = 63
        } else {
            var decoding = true
            var seenMask = 0
            while (decoding) {
                // -1 ends the object; any index outside 0 to 5 throws UnknownFieldException.
                val decodeElementIndex: Int = beginStructure.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> decoding = false
                    0 -> {
                        // The earlier value is passed back, so a key seen twice is decoded against
                        // what was already read.
                        feedPublishers = beginStructure.decodeSerializableElement(
                            descriptor,
                            0,
                            kSerializerArr[0].value as DeserializationStrategy<Any>,
                            feedPublishers
                        )
                        // Bit n marks element n; for example, only places and links present gives
                        // 8 or 32 = 40.
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        disruptions = beginStructure.decodeSerializableElement(
                            descriptor,
                            1,
                            kSerializerArr[1].value as DeserializationStrategy<Any>,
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
                            kSerializerArr[3].value as DeserializationStrategy<Any>,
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
                            kSerializerArr[5].value as DeserializationStrategy<Any>,
                            links
                        )
                        seenMask = seenMask or 32
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
            // The mask goes to PlacesResponse with the decoded values, so absent elements stay
            // distinguishable from decoded ones.
            i = seenMask
        }
        // Called after every element is read so the format can consume the end of the object.
        beginStructure.endStructure(descriptor)
        // Arguments do not follow element order: places and links precede context, and error comes
        // last.
        return PlacesResponse(
            i,
            feedPublishers as List<FeedPublisher?>?,
            disruptions as List<Disruption?>?,
            places as List<Place?>?,
            links as List<Links?>?,
            context,
            error
        )
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }

    override fun serialize(encoder: Encoder, value: PlacesResponse) {
        val beginStructure: CompositeEncoder = encoder.beginStructure(descriptor)
        val kSerializerArr: Array<Lazy<KSerializer<*>>> = PlacesResponse.childSerializers
        // A list element is written when the format encodes defaults or the list is non-empty;
        // otherwise an empty list is skipped.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 0) ||
            value.feedPublishers != emptyList<Any>()
        ) {
            beginStructure.encodeSerializableElement(
                descriptor,
                0,
                kSerializerArr[0].value as SerializationStrategy<Any>,
                value.feedPublishers
            )
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) ||
            value.disruptions != emptyList<Any>()
        ) {
            beginStructure.encodeSerializableElement(
                descriptor,
                1,
                kSerializerArr[1].value as SerializationStrategy<Any>,
                value.disruptions
            )
        }
        // Error and context are skipped when null unless the format encodes defaults.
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
                kSerializerArr[3].value as SerializationStrategy<Any>,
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
                kSerializerArr[5].value as SerializationStrategy<Any>,
                value.links
            )
        }
        beginStructure.endStructure(descriptor)
    }
}
