/*
 * Converts StopTime to and from a ten-element structure made of five time and headsign strings, a
 * nullable journey pattern point, a nullable stop point and three flags. The descriptor sets
 * indices 0 to 9. childSerializers, serialize and both decode paths must keep that order and use
 * the same element serializers. Writing skips a value equal to its empty form ("" for strings,
 * null for objects, false for flags) unless the format asks for defaults. Reading fills local
 * variables and turns any unread string into "" when building the StopTime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object StopTimeSerializer : GeneratedSerializer<StopTime> {
    /**
     * Each element is marked optional, so input may omit any key; the order of addElement calls
     * fixes the indices used below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.StopTime", this, 10).apply {
        addElement("arrival_time", true)
        addElement("utc_arrival_time", true)
        addElement("departure_time", true)
        addElement("utc_departure_time", true)
        addElement("headsign", true)
        addElement("journey_pattern_point", true)
        addElement("stop_point", true)
        addElement("pickup_allowed", true)
        addElement("drop_off_allowed", true)
        addElement("skipped_stop", true)
    }
    /**
     * Index 5 uses JourneyPatternPointSerializer and index 6 uses StopPoint.serializer(), both
     * made nullable; serialize and deserialize pass the same serializers for those indices.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            JourneyPatternPointSerializer.nullable,
            StopPoint.serializer().nullable,
            BooleanSerializer,
            BooleanSerializer,
            BooleanSerializer
    )
    override fun serialize(encoder: Encoder, value: StopTime) {
        val output = encoder.beginStructure(descriptor)
        // Example: an arrivalTime of "" is left out unless shouldEncodeElementDefault returns true
        // for index 0, while any other string is written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.arrivalTime != "") {
            output.encodeStringElement(descriptor, 0, value.arrivalTime)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.utcArrivalTime != "") {
            output.encodeStringElement(descriptor, 1, value.utcArrivalTime)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.departureTime != "") {
            output.encodeStringElement(descriptor, 2, value.departureTime)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.utcDepartureTime != "") {
            output.encodeStringElement(descriptor, 3, value.utcDepartureTime)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.headsign != "") {
            output.encodeStringElement(descriptor, 4, value.headsign)
        }
        // A null object is skipped by default, but if the format forces defaults, the null is
        // encoded through the nullable element call.
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.journeyPatternPoint != null) {
            output.encodeNullableSerializableElement(descriptor, 5, JourneyPatternPointSerializer, value.journeyPatternPoint)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.stopPoint != null) {
            output.encodeNullableSerializableElement(descriptor, 6, StopPoint.serializer(), value.stopPoint)
        }
        // Flags are written only when true, so an omitted flag reads back as the local default of
        // false.
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.pickupAllowed) {
            output.encodeBooleanElement(descriptor, 7, value.pickupAllowed)
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.dropOffAllowed) {
            output.encodeBooleanElement(descriptor, 8, value.dropOffAllowed)
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.skippedStop) {
            output.encodeBooleanElement(descriptor, 9, value.skippedStop)
        }
        // This must follow every element write, because it closes the structure begun above.
        output.endStructure(descriptor)
    }
    override fun deserialize(decoder: Decoder): StopTime {
        val input = decoder.beginStructure(descriptor)
        // one bit per element that was present in the input
        var bitMask = 0
        // The string locals are nullable so that a string read from input stays distinct from one
        // never read until the constructor call.
        var arrivalTime: String? = null
        var utcArrivalTime: String? = null
        var departureTime: String? = null
        var utcDepartureTime: String? = null
        var headsign: String? = null
        // Object elements start null, and that current value is passed in as the old value to
        // decodeNullableSerializableElement.
        var journeyPatternPoint: JourneyPatternPoint? = null
        var stopPoint: StopPoint? = null
        // Flags absent from the input stay false.
        var pickupAllowed = false
        var dropOffAllowed = false
        var skippedStop = false
        // In sequential mode the format supplies all ten elements in index order, so they are read
        // straight through and the mask ends at 1023.
        if (input.decodeSequentially()) {
            arrivalTime = input.decodeStringElement(descriptor, 0)
            bitMask = bitMask or 1
            utcArrivalTime = input.decodeStringElement(descriptor, 1)
            bitMask = bitMask or 2
            departureTime = input.decodeStringElement(descriptor, 2)
            bitMask = bitMask or 4
            utcDepartureTime = input.decodeStringElement(descriptor, 3)
            bitMask = bitMask or 8
            // headsign is index 4, so it sets bit 16; each bit is 1 shifted left by the element
            // index.
            headsign = input.decodeStringElement(descriptor, 4)
            bitMask = bitMask or 16
            journeyPatternPoint = input.decodeNullableSerializableElement(descriptor, 5, JourneyPatternPointSerializer, journeyPatternPoint)
            bitMask = bitMask or 32
            stopPoint = input.decodeNullableSerializableElement(descriptor, 6, StopPoint.serializer(), stopPoint)
            bitMask = bitMask or 64
            pickupAllowed = input.decodeBooleanElement(descriptor, 7)
            bitMask = bitMask or 128
            dropOffAllowed = input.decodeBooleanElement(descriptor, 8)
            bitMask = bitMask or 256
            skippedStop = input.decodeBooleanElement(descriptor, 9)
            bitMask = bitMask or 512
        } else {
            // index keeps the last value returned, so the else branch can report it in
            // UnknownFieldException.
            var index = 0
            loop@while (true) {
                // Indices arrive in whatever order the format chooses. A repeated key overwrites
                // the earlier local, and DECODE_DONE ends the loop.
                when (input.decodeElementIndex(descriptor).also { index = it }) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        arrivalTime = input.decodeStringElement(descriptor, 0)
                        bitMask = bitMask or 1
                    }
                    1 -> {
                        utcArrivalTime = input.decodeStringElement(descriptor, 1)
                        bitMask = bitMask or 2
                    }
                    2 -> {
                        departureTime = input.decodeStringElement(descriptor, 2)
                        bitMask = bitMask or 4
                    }
                    3 -> {
                        utcDepartureTime = input.decodeStringElement(descriptor, 3)
                        bitMask = bitMask or 8
                    }
                    4 -> {
                        headsign = input.decodeStringElement(descriptor, 4)
                        bitMask = bitMask or 16
                    }
                    5 -> {
                        journeyPatternPoint = input.decodeNullableSerializableElement(descriptor, 5, JourneyPatternPointSerializer, journeyPatternPoint)
                        bitMask = bitMask or 32
                    }
                    6 -> {
                        stopPoint = input.decodeNullableSerializableElement(descriptor, 6, StopPoint.serializer(), stopPoint)
                        bitMask = bitMask or 64
                    }
                    7 -> {
                        pickupAllowed = input.decodeBooleanElement(descriptor, 7)
                        bitMask = bitMask or 128
                    }
                    8 -> {
                        dropOffAllowed = input.decodeBooleanElement(descriptor, 8)
                        bitMask = bitMask or 256
                    }
                    // Example: input containing only skipped_stop set to true sets just bit 512,
                    // leaving the strings null and the other flags false.
                    9 -> {
                        skippedStop = input.decodeBooleanElement(descriptor, 9)
                        bitMask = bitMask or 512
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed only after the sequential pass or the loop has consumed every
        // element.
        input.endStructure(descriptor)
        // bitMask tells which arguments were read. For example, only arrival_time and stop_point
        // gives 1 + 64 = 65; an unread string takes StopTime's "".
        return StopTime(
                 arrivalTime ?: "",
                 utcArrivalTime ?: "",
                 departureTime ?: "",
                 utcDepartureTime ?: "",
                 headsign ?: "",
                 journeyPatternPoint,
                 stopPoint,
                 pickupAllowed,
                 dropOffAllowed,
                 skippedStop
        )
    }
}
