/*
 * Converts AroundMeConfigSpecificFeatures to and from a serialized object with thirteen optional
 * snake_case keys, such as "default_zoom_level" and "max_history", each mapped by position to one
 * nullable field. The descriptor fixes each key's index, and childSerializers, both branches of
 * deserialize and serialize all address elements by those same indices, so the four must change
 * together. Decoding starts every field at null and fills only the keys present, so an input
 * missing any or all keys still yields an object. Encoding writes a field when it is non-null or
 * when the format asks for defaults.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package aroundme.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object AroundMeConfigSpecificFeaturesJsonEntitySerializer : GeneratedSerializer<AroundMeConfigSpecificFeatures> {
    /**
     * The count argument, 13, must match the addElement calls below, and every element is marked
     * optional, so no key is required on input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigSpecificFeaturesJsonEntity",
        this,
        13,
    ).apply {
        // Position in this list is the element index: account_mode is 0 and vehicle_positions is
        // 12, and inserting a key in the middle shifts every later index.
        addElement("account_mode", isOptional = true)
        addElement("bookmark_mode", isOptional = true)
        addElement("default_location", isOptional = true)
        addElement("default_zoom_level", isOptional = true)
        addElement("go_from_go_to", isOptional = true)
        addElement("journey_mode", isOptional = true)
        addElement("max_history", isOptional = true)
        addElement("next_departures", isOptional = true)
        addElement("park_availability", isOptional = true)
        addElement("schedule_mode", isOptional = true)
        addElement("stop_point_search_mode", isOptional = true)
        addElement("traffic_mode", isOptional = true)
        addElement("vehicle_positions", isOptional = true)
    }

    /**
     * Entries line up with the elements by position and each is nullable, so an explicit null for
     * any key is accepted; entry 3 comes from the entity's lazySerializers, the same entry that
     * deserialize and serialize use for default_zoom_level.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Boolean.serializer().nullable,
            AroundMeConfigSpecificFeaturesBookmarkJsonEntity.serializer().nullable,
            AroundMeConfigLatLonSerializer.nullable,
            AroundMeConfigSpecificFeatures.lazySerializers[3].value.nullable,
            Boolean.serializer().nullable,
            Boolean.serializer().nullable,
            Int.serializer().nullable,
            AroundMeConfigSpecificFeatureNextDeparturesJsonEntity.serializer().nullable,
            AroundMeConfigSpecificFeatureParkAvailabilityJsonEntitySerializer.nullable,
            Boolean.serializer().nullable,
            Boolean.serializer().nullable,
            Boolean.serializer().nullable,
            SpecificFeatureVehiclePositionsJsonEntitySerializer.nullable,
        )

    /**
     * Reads the structure against the descriptor, collecting each element into a local variable,
     * then closes the structure and builds the entity from all thirteen locals.
     */
    override fun deserialize(decoder: Decoder): AroundMeConfigSpecificFeatures {
        val dec = decoder.beginStructure(descriptor)
        // Fetched once so that element 3 in both branches uses the same serializer as
        // childSerializers and serialize.
        val lazySerializers = AroundMeConfigSpecificFeatures.lazySerializers
        // Every local starts at null, so a key absent from the input leaves its field null in the
        // result.
        var accountMode: Boolean? = null
        var bookmarkMode: AroundMeConfigSpecificFeaturesBookmarkJsonEntity? = null
        var defaultLocation: AroundMeConfigLatLonJsonEntity? = null
        // defaultZoomLevel is the one field whose serializer is looked up through lazySerializers
        // rather than named directly.
        var defaultZoomLevel: DefaultZoomLevel? = null
        var goFromGoTo: Boolean? = null
        var journeyMode: Boolean? = null
        var maxHistory: Int? = null
        var nextDepartures: AroundMeConfigSpecificFeatureNextDeparturesJsonEntity? = null
        var parkAvailability: AroundMeConfigSpecificFeatureParkAvailabilityJsonEntity? = null
        var scheduleMode: Boolean? = null
        var stopPointSearchMode: Boolean? = null
        var trafficMode: Boolean? = null
        var vehiclePositions: AroundMeConfigSpecificFeatureVehiclePositionsJsonEntity? = null
        // Bit set of the elements that were read
        var index = 0
        // JSON decoding takes this branch: decodeElementIndex returns each key's index in the
        // order the keys appear, so input order does not matter, and DECODE_DONE ends the loop.
        if (!dec.decodeSequentially()) {
            var continueLoop = true
            while (continueLoop) {
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> continueLoop = false
                    0 -> {
                        // Each branch passes the value already held as the previous value, so a
                        // key that occurs twice is decoded again with the first result available
                        // to the decoder.
                        accountMode = dec.decodeNullableSerializableElement(
                            descriptor, 0, Boolean.serializer(), accountMode
                        )
                        index = index or 1
                    }
                    1 -> {
                        bookmarkMode = dec.decodeNullableSerializableElement(
                            descriptor, 1, AroundMeConfigSpecificFeaturesBookmarkJsonEntity.serializer(), bookmarkMode
                        )
                        index = index or 2
                    }
                    2 -> {
                        // default_location is read with the AroundMeConfigLatLonSerializer object
                        // into an AroundMeConfigLatLonJsonEntity.
                        defaultLocation = dec.decodeNullableSerializableElement(
                            descriptor, 2, AroundMeConfigLatLonSerializer, defaultLocation
                        )
                        index = index or 4
                    }
                    // The decoded value is cast to DefaultZoomLevel?, so a serializer at
                    // lazySerializers[3] that produces another type fails here with
                    // ClassCastException at run time.
                    3 -> {
                        defaultZoomLevel = dec.decodeNullableSerializableElement(
                            descriptor, 3, lazySerializers[3].value, defaultZoomLevel
                        ) as DefaultZoomLevel?
                        index = index or 8
                    }
                    4 -> {
                        goFromGoTo = dec.decodeNullableSerializableElement(
                            descriptor, 4, Boolean.serializer(), goFromGoTo
                        )
                        index = index or 16
                    }
                    5 -> {
                        journeyMode = dec.decodeNullableSerializableElement(
                            descriptor, 5, Boolean.serializer(), journeyMode
                        )
                        index = index or 32
                    }
                    6 -> {
                        // max_history is the only Int element; like the others it is nullable, so
                        // a missing key gives null rather than 0.
                        maxHistory = dec.decodeNullableSerializableElement(
                            descriptor, 6, Int.serializer(), maxHistory
                        )
                        index = index or 64
                    }
                    7 -> {
                        nextDepartures = dec.decodeNullableSerializableElement(
                            descriptor, 7, AroundMeConfigSpecificFeatureNextDeparturesJsonEntity.serializer(), nextDepartures
                        )
                        index = index or 128
                    }
                    // Element 8 is read with the named object
                    // AroundMeConfigSpecificFeatureParkAvailabilityJsonEntitySerializer and
                    // element 12 with SpecificFeatureVehiclePositionsJsonEntitySerializer;
                    // childSerializers and serialize name the same objects, so replacing one means
                    // replacing it in all three places.
                    8 -> {
                        parkAvailability = dec.decodeNullableSerializableElement(
                            descriptor, 8, AroundMeConfigSpecificFeatureParkAvailabilityJsonEntitySerializer, parkAvailability
                        )
                        index = index or 256
                    }
                    9 -> {
                        scheduleMode = dec.decodeNullableSerializableElement(
                            descriptor, 9, Boolean.serializer(), scheduleMode
                        )
                        index = index or 512
                    }
                    10 -> {
                        stopPointSearchMode = dec.decodeNullableSerializableElement(
                            descriptor, 10, Boolean.serializer(), stopPointSearchMode
                        )
                        index = index or 1024
                    }
                    11 -> {
                        trafficMode = dec.decodeNullableSerializableElement(
                            descriptor, 11, Boolean.serializer(), trafficMode
                        )
                        index = index or 2048
                    }
                    12 -> {
                        vehiclePositions = dec.decodeNullableSerializableElement(
                            descriptor, 12, SpecificFeatureVehiclePositionsJsonEntitySerializer, vehiclePositions
                        )
                        index = index or 4096
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        } else {
            // Sequential decoders supply all thirteen elements in descriptor order, so these reads
            // must stay in index order 0 to 12, each starting from a null previous value because
            // nothing has been read yet.
            accountMode = dec.decodeNullableSerializableElement(
                descriptor, 0, Boolean.serializer(), null
            )
            bookmarkMode = dec.decodeNullableSerializableElement(
                descriptor, 1, AroundMeConfigSpecificFeaturesBookmarkJsonEntity.serializer(), null
            )
            defaultLocation = dec.decodeNullableSerializableElement(
                descriptor, 2, AroundMeConfigLatLonSerializer, null
            )
            // Same cast as in the loop branch, with the same lazySerializers[3] entry.
            defaultZoomLevel = dec.decodeNullableSerializableElement(
                descriptor, 3, lazySerializers[3].value, null
            ) as DefaultZoomLevel?
            goFromGoTo = dec.decodeNullableSerializableElement(
                descriptor, 4, Boolean.serializer(), null
            )
            journeyMode = dec.decodeNullableSerializableElement(
                descriptor, 5, Boolean.serializer(), null
            )
            maxHistory = dec.decodeNullableSerializableElement(
                descriptor, 6, Int.serializer(), null
            )
            nextDepartures = dec.decodeNullableSerializableElement(
                descriptor, 7, AroundMeConfigSpecificFeatureNextDeparturesJsonEntity.serializer(), null
            )
            parkAvailability = dec.decodeNullableSerializableElement(
                descriptor, 8, AroundMeConfigSpecificFeatureParkAvailabilityJsonEntitySerializer, null
            )
            scheduleMode = dec.decodeNullableSerializableElement(
                descriptor, 9, Boolean.serializer(), null
            )
            stopPointSearchMode = dec.decodeNullableSerializableElement(
                descriptor, 10, Boolean.serializer(), null
            )
            trafficMode = dec.decodeNullableSerializableElement(
                descriptor, 11, Boolean.serializer(), null
            )
            vehiclePositions = dec.decodeNullableSerializableElement(
                descriptor, 12, SpecificFeatureVehiclePositionsJsonEntitySerializer, null
            )
            index = 8191
        }
        // Called only after the last element is read in either branch, so the decoder finishes the
        // structure before the entity is built.
        dec.endStructure(descriptor)
        // Arguments are passed by position, so this list must follow the parameter order of the
        // AroundMeConfigSpecificFeatures constructor; here it lists the fields in element index
        // order 0 to 12.
        return AroundMeConfigSpecificFeatures(
            accountMode,
            bookmarkMode,
            defaultLocation,
            defaultZoomLevel,
            goFromGoTo,
            journeyMode,
            maxHistory,
            nextDepartures,
            parkAvailability,
            scheduleMode,
            stopPointSearchMode,
            trafficMode,
            vehiclePositions,
        )
    }

    /**
     * Writes each element under its index with the same serializer deserialize reads it with,
     * checking each element independently, then closes the structure.
     */
    override fun serialize(encoder: Encoder, value: AroundMeConfigSpecificFeatures) {
        val output = encoder.beginStructure(descriptor)
        val lazySerializers = AroundMeConfigSpecificFeatures.lazySerializers
        // Each element follows this rule: it is written when non-null, or written as a null when
        // the format encodes defaults. For example, with JSON defaults off and only maxHistory = 5
        // set, the output is {"max_history":5}, which decodes back to the same values.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.accountMode != null) {
            output.encodeNullableSerializableElement(
                descriptor, 0, Boolean.serializer(), value.accountMode
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.bookmarkMode != null) {
            output.encodeNullableSerializableElement(
                descriptor, 1, AroundMeConfigSpecificFeaturesBookmarkJsonEntity.serializer(), value.bookmarkMode
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.defaultLocation != null) {
            output.encodeNullableSerializableElement(
                descriptor, 2, AroundMeConfigLatLonSerializer, value.defaultLocation
            )
        }
        // Uses the same lazySerializers[3] entry as childSerializers and deserialize for
        // default_zoom_level.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.defaultZoomLevel != null) {
            output.encodeNullableSerializableElement(
                descriptor, 3, lazySerializers[3].value, value.defaultZoomLevel
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.goFromGoTo != null) {
            output.encodeNullableSerializableElement(
                descriptor, 4, Boolean.serializer(), value.goFromGoTo
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.journeyMode != null) {
            output.encodeNullableSerializableElement(
                descriptor, 5, Boolean.serializer(), value.journeyMode
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.maxHistory != null) {
            output.encodeNullableSerializableElement(
                descriptor, 6, Int.serializer(), value.maxHistory
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.nextDepartures != null) {
            output.encodeNullableSerializableElement(
                descriptor, 7, AroundMeConfigSpecificFeatureNextDeparturesJsonEntity.serializer(), value.nextDepartures
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.parkAvailability != null) {
            output.encodeNullableSerializableElement(
                descriptor, 8, AroundMeConfigSpecificFeatureParkAvailabilityJsonEntitySerializer, value.parkAvailability
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.scheduleMode != null) {
            output.encodeNullableSerializableElement(
                descriptor, 9, Boolean.serializer(), value.scheduleMode
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.stopPointSearchMode != null) {
            output.encodeNullableSerializableElement(
                descriptor, 10, Boolean.serializer(), value.stopPointSearchMode
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.trafficMode != null) {
            output.encodeNullableSerializableElement(
                descriptor, 11, Boolean.serializer(), value.trafficMode
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 12) || value.vehiclePositions != null) {
            output.encodeNullableSerializableElement(
                descriptor, 12, SpecificFeatureVehiclePositionsJsonEntitySerializer, value.vehiclePositions
            )
        }
        // Closes the object after all thirteen checks; elements skipped above are simply absent
        // from the output.
        output.endStructure(descriptor)
    }
}
