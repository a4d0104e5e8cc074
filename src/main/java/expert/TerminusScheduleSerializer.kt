/*
 * Reads and writes TerminusSchedule values for any kotlinx.serialization format, mapping eight
 * properties to element indices 0 to 7. The descriptor, childSerializers, deserialize and
 * serialize all rely on the same index order, so they must change together. Route and display
 * information go through the RouteSerializer and RouteDisplayInformationSerializer objects, while
 * the other nested types use their own serializer() functions. Missing elements decode as an empty
 * string, empty lists or null, and serialize omits elements still at those values unless the
 * format requests defaults.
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
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The opt-in covers the internal serializer classes this object builds on.
 */
@OptIn(InternalSerializationApi::class)
object TerminusScheduleSerializer : GeneratedSerializer<TerminusSchedule> {
    /**
     * Element names are what formats read and write, such as the JSON key "date_times". The count
     * of 8 must match the addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.data.expert.TerminusSchedule",
        TerminusScheduleSerializer, 8
    ).apply {
        // Every element is optional, and the order of these calls sets the index used in the
        // methods below.
        addElement("additional_informations", true)
        addElement("date_times", true)
        addElement("stop_point", true)
        addElement("route", true)
        addElement("display_informations", true)
        addElement("links", true)
        addElement("first_datetime", true)
        addElement("last_datetime", true)
    }

    /**
     * Entry i serves element i. additional_informations and the two list elements use non-null
     * serializers, while stop_point, route, display_informations and both datetimes accept null.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            ListSerializer(DateTimeType.serializer()),
            StopPoint.serializer().nullable,
            RouteSerializer.nullable,
            RouteDisplayInformationSerializer.nullable,
            ListSerializer(LinkSchema.serializer()),
            DateTimeType.serializer().nullable,
            DateTimeType.serializer().nullable
        )

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): TerminusSchedule {
        // The returned decoder hands out elements by index and must be closed with endStructure
        // once reading ends.
        val composite = decoder.beginStructure(descriptor)
        // Bit n is set once element n has been read
        var mask = 0
        // Locals start null so a missing element can be told apart and replaced with its empty
        // value at the end. The five nullable properties pass through as null.
        var additionalInformations = null as String?
        var dateTimes = null as List<DateTimeType>?
        var stopPoint = null as StopPoint?
        var route = null as Route?
        var displayInformations = null as RouteDisplayInformation?
        var links = null as List<LinkSchema>?
        var firstDatetime = null as DateTimeType?
        var lastDatetime = null as DateTimeType?
        if (composite.decodeSequentially()) {
            // Sequential decoding means the decoder supplies all eight elements in index order, so
            // each is read once in that order without asking for indices.
            additionalInformations = composite.decodeStringElement(descriptor, 0)
            dateTimes = composite.decodeSerializableElement(
                descriptor, 1, ListSerializer(DateTimeType.serializer())
            )
            stopPoint = composite.decodeNullableSerializableElement(descriptor, 2, StopPoint.serializer())
            // route is read with RouteSerializer directly, matching its entry in childSerializers.
            route = composite.decodeNullableSerializableElement(descriptor, 3, RouteSerializer)
            displayInformations = composite.decodeNullableSerializableElement(
                descriptor,
                4,
                RouteDisplayInformationSerializer
            )
            links = composite.decodeSerializableElement(
                descriptor, 5, ListSerializer(LinkSchema.serializer())
            )
            firstDatetime = composite.decodeNullableSerializableElement(descriptor, 6, DateTimeType.serializer())
            lastDatetime = composite.decodeNullableSerializableElement(descriptor, 7, DateTimeType.serializer())
            // Every element was read, so 0xff sets bits 0 through 7, one per element.
            mask = 0xff
        } else {
            // Otherwise indices arrive in whatever order the input has, possibly with gaps, until
            // DECODE_DONE. An index outside 0..7 throws UnknownFieldException.
            var decoding = true
            while (decoding) {
                when (val element = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        additionalInformations = composite.decodeStringElement(descriptor, 0)
                        // Element n sets bit value 2 to the power n: 1 here, up to 128 for
                        // lastDatetime.
                        mask = mask or 1
                    }
                    1 -> {
                        // Serializable reads receive the value held so far, which is null the
                        // first time, so a format that merges a repeated element can build on it.
                        dateTimes = composite.decodeSerializableElement(
                            descriptor,
                            1,
                            ListSerializer(DateTimeType.serializer()),
                            dateTimes
                        )
                        mask = mask or 2
                    }
                    2 -> {
                        stopPoint = composite.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            StopPoint.serializer(),
                            stopPoint
                        )
                        mask = mask or 4
                    }
                    3 -> {
                        route = composite.decodeNullableSerializableElement(
                            descriptor,
                            3,
                            RouteSerializer,
                            route
                        )
                        mask = mask or 8
                    }
                    4 -> {
                        displayInformations = composite.decodeNullableSerializableElement(
                            descriptor,
                            4,
                            RouteDisplayInformationSerializer,
                            displayInformations
                        )
                        mask = mask or 16
                    }
                    5 -> {
                        links = composite.decodeSerializableElement(
                            descriptor,
                            5,
                            ListSerializer(LinkSchema.serializer()),
                            links
                        )
                        mask = mask or 32
                    }
                    6 -> {
                        firstDatetime = composite.decodeNullableSerializableElement(
                            descriptor,
                            6,
                            DateTimeType.serializer(),
                            firstDatetime
                        )
                        mask = mask or 64
                    }
                    7 -> {
                        lastDatetime = composite.decodeNullableSerializableElement(
                            descriptor,
                            7,
                            DateTimeType.serializer(),
                            lastDatetime
                        )
                        mask = mask or 128
                    }
                    else -> throw UnknownFieldException(element)
                }
            }
        }
        // Closing the structure after either branch lets the decoder finish the object. For
        // example, input holding only first_datetime yields an empty additionalInformations, empty
        // dateTimes and links, that datetime, and null for the other four.
        composite.endStructure(descriptor)
        // Unread properties are still null here, with their mask bits clear, and take the class's
        // defaults.
        return TerminusSchedule(additionalInformations ?: "", dateTimes ?: listOf(), stopPoint, route, displayInformations,
            links ?: listOf(), firstDatetime, lastDatetime)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: TerminusSchedule) {
        val composite = encoder.beginStructure(descriptor)
        // An element is written when shouldEncodeElementDefault says the format wants defaults or
        // the value differs from its empty value. So an all-default TerminusSchedule writes an
        // empty object unless defaults are requested.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.additionalInformations != "") {
            composite.encodeStringElement(descriptor, 0, value.additionalInformations)
        }
        // List equality compares contents, so any empty list equals emptyList<Any>() and an empty
        // dateTimes is skipped.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.dateTimes != emptyList<Any>()) {
            composite.encodeSerializableElement(
                descriptor,
                1,
                ListSerializer(DateTimeType.serializer()),
                value.dateTimes
            )
        }
        // Nullable elements are skipped when null, or written as explicit nulls when defaults are
        // requested.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.stopPoint != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                2,
                StopPoint.serializer(),
                value.stopPoint
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.route != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, RouteSerializer, value.route)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.displayInformations != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                4,
                RouteDisplayInformationSerializer,
                value.displayInformations
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.links != emptyList<Any>()) {
            composite.encodeSerializableElement(
                descriptor,
                5,
                ListSerializer(LinkSchema.serializer()),
                value.links
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.firstDatetime != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                6,
                DateTimeType.serializer(),
                value.firstDatetime
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.lastDatetime != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                7,
                DateTimeType.serializer(),
                value.lastDatetime
            )
        }
        // Ends the object once the last element is written.
        composite.endStructure(descriptor)
    }

    /**
     * GeneratedSerializer<TerminusSchedule> names no type arguments, so the interface's default is
     * kept.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
