// PluginGeneratedSerialDescriptor and UnknownFieldException are internal classes published for generated serializers
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package expert

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Implements GeneratedSerializer for Section, so besides serialize and deserialize it exposes
 * childSerializers for formats that inspect element types. Element indices 0..29 are shared by the
 * descriptor, childSerializers, serialize and both decoding paths in deserialize. Adding, removing
 * or reordering an element means updating all of them together, including Section.lazySerializers
 * and the presence-mask bits.
 */
@OptIn(InternalSerializationApi::class)
object SectionSerializer : GeneratedSerializer<Section> {
    /**
     * The descriptor declares 30 elements, and each name here is the key used on the wire. The
     * second argument of addElement marks the element optional. Only co2_emission is passed false,
     * so it is the one element described as always present. Every other element may be absent from
     * the input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Section", this, 30).apply {
        addElement("id", true)
        addElement("duration", true)
        // The required flag matches serialize, which writes co2Emission with no default check, so
        // it appears in every encoded Section.
        addElement("co2_emission", false)
        addElement("links", true)
        addElement("air_pollutants", true)
        addElement("low_emission_zone", true)
        addElement("transfer_type", true)
        addElement("departure_date_time", true)
        addElement("arrival_date_time", true)
        addElement("base_departure_date_time", true)
        addElement("base_arrival_date_time", true)
        addElement("data_freshness", true)
        addElement("to", true)
        addElement("from", true)
        addElement("additional_informations", true)
        addElement("geojson", true)
        addElement("mode", true)
        addElement("type", true)
        addElement("display_informations", true)
        addElement("stop_date_times", true)
        addElement("path", true)
        addElement("ridesharing_informations", true)
        addElement("ridesharing_journeys", true)
        addElement("best_boarding_positions", true)
        addElement("cycle_lane_length", true)
        addElement("elevations", true)
        addElement("dynamic_speeds", true)
        addElement("vias", true)
        addElement("street_informations", true)
        addElement("booking_rule", true)
    }

    /**
     * Returns one serializer per descriptor index, in the same order. Position n must describe
     * element n, or formats reading element types will mismatch values. Entries wrapped with
     * .nullable are the elements that may hold null. Lazy entries are read through
     * Section.lazySerializers[n].value, so that serializer is created on first access.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Int.serializer(),
        AmountSerializer,
        Section.lazySerializers[3].value,
        AirPollutantsSerializer.nullable,
        LowEmissionZoneSerializer.nullable,
        Section.lazySerializers[6].value.nullable,
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        Section.lazySerializers[11].value.nullable,
        PlaceSerializer.nullable,
        PlaceSerializer.nullable,
        Section.lazySerializers[14].value.nullable,
        SectionGeoJsonSchemaSerializer.nullable,
        Section.lazySerializers[16].value.nullable,
        Section.lazySerializers[17].value.nullable,
        VJDisplayInformationSerializer.nullable,
        Section.lazySerializers[19].value,
        Section.lazySerializers[20].value,
        RidesharingInformationSerializer.nullable,
        Section.lazySerializers[22].value,
        Section.lazySerializers[23].value.nullable,
        Int.serializer(),
        Section.lazySerializers[25].value,
        Section.lazySerializers[26].value,
        Section.lazySerializers[27].value,
        Section.lazySerializers[28].value,
        BookingRuleSerializer.nullable
    )

    /**
     * Opens a structure for the descriptor and writes each element by index. It closes the
     * structure with endStructure. Optional elements equal to their default are skipped unless the
     * encoder's shouldEncodeElementDefault returns true for that index, for example when a format
     * is set to encode defaults.
     */
    override fun serialize(encoder: Encoder, value: Section) {
        encoder.beginStructure(
            descriptor
        ).run {
            // with(value) brings Section's properties into scope. Inside the run block, calls such
            // as encodeStringElement go to the composite encoder returned by beginStructure.
            with(value) {
                // The empty string counts as the default for id. A Section with id "" produces no
                // id key unless defaults are forced.
                if (shouldEncodeElementDefault(descriptor, 0) || id != "") encodeStringElement(descriptor, 0, id)
                // -1 is the value treated as the default for duration. A duration of 0 is still
                // written, while -1 is left out.
                if (shouldEncodeElementDefault(descriptor, 1) || duration != -1) encodeIntElement(descriptor, 1, duration)
                // No default comparison is made here, so co2_emission is encoded unconditionally.
                encodeSerializableElement(descriptor, 2, AmountSerializer, co2Emission)
                // Lists are compared by content, so any empty list equals emptyList<Any>()
                // whatever its element type. An empty links list is therefore omitted, and a list
                // with one link is written.
                if (shouldEncodeElementDefault(descriptor, 3) || links != emptyList<Any>())
                    encodeSerializableElement(descriptor, 3, Section.lazySerializers[3].value, links)
                // For nullable elements the default is null, so null values are omitted. A
                // non-null value goes through the nullable encode call.
                if (shouldEncodeElementDefault(descriptor, 4) || airPollutants != null)
                    encodeNullableSerializableElement(descriptor, 4, AirPollutantsSerializer, airPollutants)
                if (shouldEncodeElementDefault(descriptor, 5) || lowEmissionZone != null)
                    encodeNullableSerializableElement(descriptor, 5, LowEmissionZoneSerializer, lowEmissionZone)
                if (shouldEncodeElementDefault(descriptor, 6) || transferType != null)
                    encodeNullableSerializableElement(descriptor, 6, Section.lazySerializers[6].value, transferType)
                // The four date-time strings share the empty-string default, like id.
                if (shouldEncodeElementDefault(descriptor, 7) || departureDateTime != "") encodeStringElement(descriptor, 7, departureDateTime)
                if (shouldEncodeElementDefault(descriptor, 8) || arrivalDateTime != "") encodeStringElement(descriptor, 8, arrivalDateTime)
                if (shouldEncodeElementDefault(descriptor, 9) || baseDepartureDateTime != "") encodeStringElement(descriptor, 9, baseDepartureDateTime)
                if (shouldEncodeElementDefault(descriptor, 10) || baseArrivalDateTime != "") encodeStringElement(descriptor, 10, baseArrivalDateTime)
                if (shouldEncodeElementDefault(descriptor, 11) || dataFreshness != null)
                    encodeNullableSerializableElement(descriptor, 11, Section.lazySerializers[11].value, dataFreshness)
                if (shouldEncodeElementDefault(descriptor, 12) || to != null)
                    encodeNullableSerializableElement(descriptor, 12, PlaceSerializer, to)
                if (shouldEncodeElementDefault(descriptor, 13) || from != null)
                    encodeNullableSerializableElement(descriptor, 13, PlaceSerializer, from)
                // additionalInformations is nullable but is compared with an empty list rather
                // than null. An empty list is skipped. A null value is not equal to emptyList, so
                // it passes the check and is written as an explicit null.
                if (shouldEncodeElementDefault(descriptor, 14) || additionalInformations != emptyList<Any>())
                    encodeNullableSerializableElement(descriptor, 14, Section.lazySerializers[14].value, additionalInformations)
                if (shouldEncodeElementDefault(descriptor, 15) || geojson != null)
                    encodeNullableSerializableElement(descriptor, 15, SectionGeoJsonSchemaSerializer, geojson)
                if (shouldEncodeElementDefault(descriptor, 16) || mode != null)
                    encodeNullableSerializableElement(descriptor, 16, Section.lazySerializers[16].value, mode)
                if (shouldEncodeElementDefault(descriptor, 17) || type != null)
                    encodeNullableSerializableElement(descriptor, 17, Section.lazySerializers[17].value, type)
                if (shouldEncodeElementDefault(descriptor, 18) || displayInformations != null)
                    encodeNullableSerializableElement(descriptor, 18, VJDisplayInformationSerializer, displayInformations)
                if (shouldEncodeElementDefault(descriptor, 19) || stopDateTimes != emptyList<Any>())
                    // stopDateTimes and path use encodeSerializableElement, matching their
                    // non-nullable entries in childSerializers.
                    encodeSerializableElement(descriptor, 19, Section.lazySerializers[19].value, stopDateTimes)
                if (shouldEncodeElementDefault(descriptor, 20) || path != emptyList<Any>())
                    encodeSerializableElement(descriptor, 20, Section.lazySerializers[20].value, path)
                if (shouldEncodeElementDefault(descriptor, 21) || ridesharingInformations != null)
                    encodeNullableSerializableElement(descriptor, 21, RidesharingInformationSerializer, ridesharingInformations)
                if (shouldEncodeElementDefault(descriptor, 22) || ridesharingJourneys != emptyList<Any>())
                    encodeSerializableElement(descriptor, 22, Section.lazySerializers[22].value, ridesharingJourneys)
                if (shouldEncodeElementDefault(descriptor, 23) || bestBoardingPositions != emptyList<Any>())
                    // bestBoardingPositions follows the same pattern as additionalInformations: an
                    // empty list is skipped, and null is written explicitly.
                    encodeNullableSerializableElement(descriptor, 23, Section.lazySerializers[23].value, bestBoardingPositions)
                // cycleLaneLength uses the same -1 default as duration.
                if (shouldEncodeElementDefault(descriptor, 24) || cycleLaneLength != -1) encodeIntElement(descriptor, 24, cycleLaneLength)
                if (shouldEncodeElementDefault(descriptor, 25) || elevations != emptyList<Any>())
                    encodeSerializableElement(descriptor, 25, Section.lazySerializers[25].value, elevations)
                if (shouldEncodeElementDefault(descriptor, 26) || dynamicSpeeds != emptyList<Any>())
                    encodeSerializableElement(descriptor, 26, Section.lazySerializers[26].value, dynamicSpeeds)
                if (shouldEncodeElementDefault(descriptor, 27) || vias != emptyList<Any>())
                    encodeSerializableElement(descriptor, 27, Section.lazySerializers[27].value, vias)
                if (shouldEncodeElementDefault(descriptor, 28) || streetInformations != emptyList<Any>())
                    encodeSerializableElement(descriptor, 28, Section.lazySerializers[28].value, streetInformations)
                if (shouldEncodeElementDefault(descriptor, 29) || bookingRule != null)
                    encodeNullableSerializableElement(descriptor, 29, BookingRuleSerializer, bookingRule)
            }
            // endStructure must follow the last element so the encoder can close the object.
            // Without it the output is left unterminated for formats such as JSON.
            endStructure(descriptor)
        }
    }

    /**
     * decodeStructure opens the structure, runs the block and ends the structure afterwards. The
     * block picks one of two reading strategies, depending on what the decoder supports.
     */
    override fun deserialize(decoder: Decoder): Section = decoder.decodeStructure(descriptor) {
        // decodeSequentially returns true only for decoders that promise every element in index
        // order. In that case each element is read directly by its index with no
        // decodeElementIndex loop.
        if (decodeSequentially()) { // sequential decoding protocol
            // The first constructor argument is the presence mask. 1073741823 is 2^30 - 1, which
            // has bits 0 through 29 set, one for each of the 30 elements. Each serializable read
            // passes null as the previous value, because nothing has been read yet.
            Section(
                1073741823, // all 30 elements present
                decodeStringElement(descriptor, 0),
                decodeIntElement(descriptor, 1),
                decodeSerializableElement(descriptor, 2, AmountSerializer, null),
                decodeSerializableElement(descriptor, 3, Section.lazySerializers[3].value, null),
                decodeNullableSerializableElement(descriptor, 4, AirPollutantsSerializer, null),
                decodeNullableSerializableElement(descriptor, 5, LowEmissionZoneSerializer, null),
                decodeNullableSerializableElement(descriptor, 6, Section.lazySerializers[6].value, null),
                decodeStringElement(descriptor, 7),
                decodeStringElement(descriptor, 8),
                decodeStringElement(descriptor, 9),
                decodeStringElement(descriptor, 10),
                decodeNullableSerializableElement(descriptor, 11, Section.lazySerializers[11].value, null),
                decodeNullableSerializableElement(descriptor, 12, PlaceSerializer, null),
                decodeNullableSerializableElement(descriptor, 13, PlaceSerializer, null),
                decodeNullableSerializableElement(descriptor, 14, Section.lazySerializers[14].value, null),
                decodeNullableSerializableElement(descriptor,15,SectionGeoJsonSchemaSerializer,null),
                decodeNullableSerializableElement(descriptor,16, Section.lazySerializers[16].value,null),
                decodeNullableSerializableElement(descriptor,17, Section.lazySerializers[17].value,null),
                decodeNullableSerializableElement(descriptor,18, VJDisplayInformationSerializer,null),
                decodeSerializableElement(descriptor,19, Section.lazySerializers[19].value,null),
                decodeSerializableElement(descriptor,20, Section.lazySerializers[20].value,null),
                decodeNullableSerializableElement(descriptor, 21, RidesharingInformationSerializer, null),
                decodeSerializableElement(descriptor, 22, Section.lazySerializers[22].value, null),
                decodeNullableSerializableElement(descriptor, 23, Section.lazySerializers[23].value, null),
                decodeIntElement(descriptor, 24),
                decodeSerializableElement(descriptor, 25, Section.lazySerializers[25].value, null),
                decodeSerializableElement(descriptor, 26, Section.lazySerializers[26].value, null),
                decodeSerializableElement(descriptor, 27, Section.lazySerializers[27].value, null),
                decodeSerializableElement(descriptor, 28, Section.lazySerializers[28].value, null),
                decodeNullableSerializableElement(descriptor, 29, BookingRuleSerializer, null)
            )
        } else {
            // Each element gets a local accumulator, initialised to null for objects and strings
            // and 0 for the two Int elements. A value that never appears in the input is passed on
            // unchanged. Its bit in bitMask0 stays clear, which records that it was absent.
            var id: String? = null
            // 0 is only a placeholder. Whether duration was actually read is recorded by bit 1 of
            // bitMask0, not by this value.
            var duration = 0
            var co2Emission: Amount? = null
            var links: List<Link<*>>? = null
            var airPollutants: AirPollutants? = null
            var lowEmissionZone: LowEmissionZone? = null
            var transferType: TransferType? = null
            var departureDateTime: String? = null
            var arrivalDateTime: String? = null
            var baseDepartureDateTime: String? = null
            var baseArrivalDateTime: String? = null
            var dataFreshness: DataFreshness? = null
            var to: Place? = null
            var from: Place? = null
            var additionalInformations: List<String>? = null
            var geojson: SectionGeoJsonSchema? = null
            var mode: Mode? = null
            var type: SectionType? = null
            var displayInformations: VJDisplayInformation? = null
            var stopDateTimes: List<StopDateTimes>? = null
            var path: List<PathSchema>? = null
            var ridesharingInformations: RidesharingInformation? = null
            var ridesharingJourneys: List<List<String>>? = null
            var bestBoardingPositions: List<Int>? = null
            // Like duration, this 0 is a placeholder, and bit 24 records whether the value was
            // read.
            var cycleLaneLength = 0
            var elevations: List<Elevation>? = null
            var dynamicSpeeds: List<DynamicSpeeds>? = null
            var vias: List<Vias>? = null
            var streetInformations: List<StreetInformation>? = null
            var bookingRule: BookingRule? = null
            // done0 ends the loop. bitMask0 gets bit n set once element n has been decoded. All 30
            // bits fit in one Int, the highest being 1 shl 29.
            var done0 = false
            var bitMask0 = 0

            // Elements arrive in whatever order the input holds them. decodeElementIndex maps each
            // next key to its descriptor index, or returns DECODE_DONE when the structure has no
            // more elements.
            while (!done0) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        done0 = true
                    }
                    // For input holding only id and duration, the loop sets bits 0 and 1, so
                    // bitMask0 ends as 3. If an index repeats, the or-assignment leaves the mask
                    // unchanged and the later value replaces the earlier one for primitive
                    // elements.
                    0 -> {
                        id = decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or (1 shl 0)
                    }
                    1 -> {
                        duration = decodeIntElement(descriptor, 1)
                        bitMask0 = bitMask0 or (1 shl 1)
                    }
                    2 -> {
                        // The current co2Emission is handed back as the previous value. A decoder
                        // may use it when the same key appears more than once. On the first
                        // occurrence it is null.
                        co2Emission = decodeSerializableElement(descriptor, 2, AmountSerializer, co2Emission)
                        bitMask0 = bitMask0 or (1 shl 2)
                    }
                    3 -> {
                        // links is read with the non-nullable call, matching its childSerializers
                        // entry. An explicit null in the input is not accepted by this call.
                        links = decodeSerializableElement(descriptor, 3, Section.lazySerializers[3].value, links)
                        bitMask0 = bitMask0 or (1 shl 3)
                    }
                    4 -> {
                        // Nullable elements accept an explicit null. An explicit null still sets
                        // the bit, so "present as null" is distinguished from "absent" in the
                        // mask.
                        airPollutants = decodeNullableSerializableElement(descriptor, 
			        4, AirPollutantsSerializer, airPollutants)
                        bitMask0 = bitMask0 or (1 shl 4)
                    }
                    5 -> {
                        lowEmissionZone = decodeNullableSerializableElement(descriptor, 
			        5, LowEmissionZoneSerializer, lowEmissionZone)
                        bitMask0 = bitMask0 or (1 shl 5)
                    }
                    6 -> {
                        transferType = decodeNullableSerializableElement(descriptor, 
			        6, Section.lazySerializers[6].value, transferType)
                        bitMask0 = bitMask0 or (1 shl 6)
                    }
                    7 -> {
                        // The date-time strings are read as primitives, so no previous value is
                        // passed.
                        departureDateTime = decodeStringElement(descriptor, 7)
                        bitMask0 = bitMask0 or (1 shl 7)
                    }
                    8 -> {
                        arrivalDateTime = decodeStringElement(descriptor, 8)
                        bitMask0 = bitMask0 or (1 shl 8)
                    }
                    9 -> {
                        baseDepartureDateTime = decodeStringElement(descriptor, 9)
                        bitMask0 = bitMask0 or (1 shl 9)
                    }
                    10 -> {
                        baseArrivalDateTime = decodeStringElement(descriptor, 10)
                        bitMask0 = bitMask0 or (1 shl 10)
                    }
                    11 -> {
                        dataFreshness = decodeNullableSerializableElement(descriptor, 
			        11, Section.lazySerializers[11].value, dataFreshness)
                        bitMask0 = bitMask0 or (1 shl 11)
                    }
                    12 -> {
                        to = decodeNullableSerializableElement(descriptor, 
			        12, PlaceSerializer, to)
                        bitMask0 = bitMask0 or (1 shl 12)
                    }
                    13 -> {
                        from = decodeNullableSerializableElement(descriptor, 
			        13, PlaceSerializer, from)
                        bitMask0 = bitMask0 or (1 shl 13)
                    }
                    14 -> {
                        // additionalInformations uses the nullable read, which agrees with
                        // serialize writing an explicit null for it.
                        additionalInformations = decodeNullableSerializableElement(descriptor, 14, Section.lazySerializers[14].value, additionalInformations)
                        bitMask0 = bitMask0 or (1 shl 14)
                    }
                    15 -> {
                        geojson = decodeNullableSerializableElement(descriptor, 15, SectionGeoJsonSchemaSerializer,geojson)
                        bitMask0 = bitMask0 or (1 shl 15)
                    }
                    16 -> {
                        mode = decodeNullableSerializableElement(descriptor, 16, Section.lazySerializers[16].value,mode)
                        bitMask0 = bitMask0 or (1 shl 16)
                    }
                    17 -> {
                        type = decodeNullableSerializableElement(descriptor, 17, Section.lazySerializers[17].value,type)
                        bitMask0 = bitMask0 or (1 shl 17)
                    }
                    18 -> {
                        displayInformations = decodeNullableSerializableElement(descriptor, 18, VJDisplayInformationSerializer,displayInformations)
                        bitMask0 = bitMask0 or (1 shl 18)
                    }
                    19 -> {
                        // stopDateTimes, path, ridesharingJourneys and elevations through
                        // streetInformations use non-nullable reads, in line with their
                        // childSerializers entries.
                        stopDateTimes = decodeSerializableElement(descriptor, 19, Section.lazySerializers[19].value, stopDateTimes)
                        bitMask0 = bitMask0 or (1 shl 19)
                    }
                    20 -> {
                        path = decodeSerializableElement(descriptor, 20, Section.lazySerializers[20].value, path)
                        bitMask0 = bitMask0 or (1 shl 20)
                    }
                    21 -> {
                        ridesharingInformations = decodeNullableSerializableElement(descriptor, 21,RidesharingInformationSerializer, ridesharingInformations)
                        bitMask0 = bitMask0 or (1 shl 21)
                    }
                    22 -> {
                        ridesharingJourneys = decodeSerializableElement(descriptor, 22, Section.lazySerializers[22].value, ridesharingJourneys)
                        bitMask0 = bitMask0 or (1 shl 22)
                    }
                    23 -> {
                        // bestBoardingPositions is read as nullable, consistent with its nullable
                        // entry in childSerializers.
                        bestBoardingPositions = decodeNullableSerializableElement(descriptor, 23, Section.lazySerializers[23].value, bestBoardingPositions)
                        bitMask0 = bitMask0 or (1 shl 23)
                    }
                    24 -> {
                        // A read value of -1 is kept as is and sets bit 24, just like any other
                        // number.
                        cycleLaneLength = decodeIntElement(descriptor, 24)
                        bitMask0 = bitMask0 or (1 shl 24)
                    }
                    25 -> {
                        elevations = decodeSerializableElement(descriptor, 25, Section.lazySerializers[25].value, elevations)
                        bitMask0 = bitMask0 or (1 shl 25)
                    }
                    26 -> {
                        dynamicSpeeds = decodeSerializableElement(descriptor, 26, Section.lazySerializers[26].value, dynamicSpeeds)
                        bitMask0 = bitMask0 or (1 shl 26)
                    }
                    27 -> {
                        vias = decodeSerializableElement(descriptor, 27, Section.lazySerializers[27].value, vias)
                        bitMask0 = bitMask0 or (1 shl 27)
                    }
                    28 -> {
                        streetInformations = decodeSerializableElement(descriptor, 28, Section.lazySerializers[28].value, streetInformations)
                        bitMask0 = bitMask0 or (1 shl 28)
                    }
                    29 -> {
                        // bookingRule is the last index, and reading it sets bit 29, the highest
                        // bit used.
                        bookingRule = decodeNullableSerializableElement(descriptor, 29, BookingRuleSerializer, bookingRule)
                        bitMask0 = bitMask0 or (1 shl 29)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
            // Builds the Section from the accumulated mask and locals, with arguments in
            // descriptor index order. For example, input lacking co2_emission reaches this call
            // with bit 2 clear and co2Emission null. The constructor receives that mask together
            // with the null value.
            Section(
                bitMask0,
                id,
                duration,
                co2Emission,
                links,
                airPollutants,
                lowEmissionZone,
                transferType,
                departureDateTime,
                arrivalDateTime,
                baseDepartureDateTime,
                baseArrivalDateTime,
                dataFreshness,
                to,
                from,
                additionalInformations,
                geojson,
                mode,
                type,
                displayInformations,
                stopDateTimes,
                path,
                ridesharingInformations,
                ridesharingJourneys,
                bestBoardingPositions,
                cycleLaneLength,
                elevations,
                dynamicSpeeds,
                vias,
                streetInformations,
                bookingRule
            )
        }
    }
}
