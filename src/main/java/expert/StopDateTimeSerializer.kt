/*
 * Converts StopDateTime to and from a structure of nine elements, indexed 0 to 8 and named by the
 * snake_case keys in the descriptor. The descriptor, childSerializers, both decode branches and
 * serialize all refer to elements by these indices, so moving an element or changing its
 * serializer has to be done in every one of them. Only additional_informations is required, and
 * decoding fails without it. Every other element falls back to an empty list, an empty string or
 * null, and serialize leaves out any element still holding its fallback unless the encoder asks
 * for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package expert

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object StopDateTimeSerializer : GeneratedSerializer<StopDateTime> {
    /**
     * The count 9 must equal the number of addElement calls below; isOptional only marks whether a
     * key may be missing, while the fallback values are supplied in deserialize.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.StopDateTime", this, 9).apply {
            // Required, because deserialize throws MissingFieldException when this element never
            // arrives.
            addElement("additional_informations", isOptional = false)
            addElement("links", isOptional = true)
            addElement("departure_date_time", isOptional = true)
            addElement("base_departure_date_time", isOptional = true)
            addElement("arrival_date_time", isOptional = true)
            addElement("base_arrival_date_time", isOptional = true)
            addElement("stop_point", isOptional = true)
            addElement("data_freshness", isOptional = true)
            addElement("departure_occupancy", isOptional = true)
        }

    /**
     * Entry i must be the same serializer that deserialize and serialize use for element i.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries 0, 1, 7 and 8 are the serializers StopDateTime declares for those elements.
        // Elements 2 to 6 use fixed serializers.
        return arrayOf(
            ListSerializer(AdditionalInformations.serializer()),
            ListSerializer(LinkSchema.serializer()),
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StopPoint.serializer().nullable,
            DataFreshness.serializer().nullable,
            DepartureOccupancy.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): StopDateTime {
        val decoder1 = decoder.beginStructure(descriptor)
        // Every slot starts as null so that an element that never arrived can be told apart from
        // one that did; fallbacks are applied only when the object is built.
        var additionalInformations: List<AdditionalInformations>? = null
        var links: List<LinkSchema>? = null
        var departureDateTime: String? = null
        var baseDepartureDateTime: String? = null
        var arrivalDateTime: String? = null
        var baseArrivalDateTime: String? = null
        var stopPoint: StopPoint? = null
        var dataFreshness: DataFreshness? = null
        var departureOccupancy: DepartureOccupancy? = null
        // In sequential mode, which the decoder selects, elements 0 to 8 are read once each in
        // descriptor order.
        if (decoder1.decodeSequentially()) {
            additionalInformations = decoder1.decodeSerializableElement(
                descriptor, 0,
                ListSerializer(AdditionalInformations.serializer())
            )
            links = decoder1.decodeSerializableElement(
                descriptor,
                1,
                ListSerializer(LinkSchema.serializer())
            )
            departureDateTime = decoder1.decodeStringElement(descriptor, 2)
            baseDepartureDateTime = decoder1.decodeStringElement(descriptor, 3)
            arrivalDateTime = decoder1.decodeStringElement(descriptor, 4)
            baseArrivalDateTime = decoder1.decodeStringElement(descriptor, 5)
            // Elements 6 to 8 use the nullable decode call, so an explicit null in the input is
            // stored as null.
            stopPoint = decoder1.decodeNullableSerializableElement(descriptor, 6, StopPoint.serializer())
            dataFreshness = decoder1.decodeNullableSerializableElement(
                descriptor, 7,
                DataFreshness.serializer()
            )
            departureOccupancy = decoder1.decodeNullableSerializableElement(
                descriptor, 8,
                DepartureOccupancy.serializer()
            )
        } else {
            // Otherwise elements arrive in any order, each identified by its index, until
            // DECODE_DONE; an index outside 0 to 8 throws UnknownFieldException.
            while (true) {
                when (val index = decoder1.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    // The object-valued branches pass what has been read so far as the previous
                    // value, which the decoder may use when the same element appears again.
                    0 -> additionalInformations = decoder1.decodeSerializableElement(
                        descriptor, 0,
                        ListSerializer(AdditionalInformations.serializer()),
                        additionalInformations
                    )
                    1 -> links = decoder1.decodeSerializableElement(
                        descriptor,
                        1,
                        ListSerializer(LinkSchema.serializer()), links
                    )
                    // String elements take no previous value, so a repeated key overwrites the
                    // earlier string.
                    2 -> departureDateTime = decoder1.decodeStringElement(descriptor, 2)
                    3 -> baseDepartureDateTime = decoder1.decodeStringElement(descriptor, 3)
                    4 -> arrivalDateTime = decoder1.decodeStringElement(descriptor, 4)
                    5 -> baseArrivalDateTime = decoder1.decodeStringElement(descriptor, 5)
                    6 -> stopPoint =
                        decoder1.decodeNullableSerializableElement(descriptor, 6, StopPoint.serializer(), stopPoint)
                    7 -> dataFreshness = decoder1.decodeNullableSerializableElement(
                        descriptor, 7,
                        DataFreshness.serializer(),
                        dataFreshness
                    )
                    8 -> departureOccupancy = decoder1.decodeNullableSerializableElement(
                        descriptor, 8,
                        DepartureOccupancy.serializer(),
                        departureOccupancy
                    )
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before the object is built, so a missing required element is
        // reported only after the whole input structure has been consumed.
        decoder1.endStructure(descriptor)
        // Arguments are passed by position in element order. For example, input holding only
        // additional_informations and departure_date_time yields empty links, empty strings for
        // elements 3 to 5 and null for elements 6 to 8.
        return StopDateTime(
            additionalInformations
                ?: throw MissingFieldException("additional_informations", descriptor.serialName),
            links ?: listOf(),
            departureDateTime ?: "",
            baseDepartureDateTime ?: "",
            arrivalDateTime ?: "",
            baseArrivalDateTime ?: "",
            stopPoint,
            dataFreshness,
            departureOccupancy
        )
    }

    override fun serialize(encoder: Encoder, value: StopDateTime) {
        val encoder1 = encoder.beginStructure(descriptor)
        // Element 0 is always written, in line with its required status in the descriptor.
        encoder1.encodeSerializableElement(
            descriptor, 0,
            ListSerializer(AdditionalInformations.serializer()),
            value.additionalInformations
        )
        // An optional element is skipped when it equals its deserialize fallback and
        // shouldEncodeElementDefault is false; list equality compares contents, so any empty list
        // counts as the default.
        if (encoder1.shouldEncodeElementDefault(descriptor, 1) || value.links != listOf<LinkSchema>()) {
            encoder1.encodeSerializableElement(
                descriptor,
                1,
                ListSerializer(LinkSchema.serializer()), value.links
            )
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 2) || value.departureDateTime != "") {
            encoder1.encodeStringElement(descriptor, 2, value.departureDateTime)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 3) || value.baseDepartureDateTime != "") {
            encoder1.encodeStringElement(descriptor, 3, value.baseDepartureDateTime)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 4) || value.arrivalDateTime != "") {
            encoder1.encodeStringElement(descriptor, 4, value.arrivalDateTime)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 5) || value.baseArrivalDateTime != "") {
            encoder1.encodeStringElement(descriptor, 5, value.baseArrivalDateTime)
        }
        // For the nullable elements the fallback is null, so a null is written only when the
        // encoder asks for defaults.
        if (encoder1.shouldEncodeElementDefault(descriptor, 6) || value.stopPoint != null) {
            encoder1.encodeNullableSerializableElement(descriptor, 6, StopPoint.serializer(), value.stopPoint)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 7) || value.dataFreshness != null) {
            encoder1.encodeNullableSerializableElement(
                descriptor, 7,
                DataFreshness.serializer(), value.dataFreshness
            )
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 8) || value.departureOccupancy != null) {
            encoder1.encodeNullableSerializableElement(
                descriptor, 8,
                DepartureOccupancy.serializer(), value.departureOccupancy
            )
        }
        encoder1.endStructure(descriptor)
    }
}
