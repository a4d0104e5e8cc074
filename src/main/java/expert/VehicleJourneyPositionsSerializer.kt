/*
 * Serializes VehicleJourneyPositions by hand as seven optional elements, from vehicle_journey to
 * feed_created_at, addressed by index 0 to 6. serialize leaves out any element still at its
 * default unless the format asks for defaults: null for the two objects, -1 for bearing and speed,
 * and empty for the strings. deserialize reads the elements either in declared order or by index
 * and sets one mask bit for each element it reads. It rebuilds the absent ones from those same
 * values. The descriptor, childSerializers and both methods must keep the same element order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object VehicleJourneyPositionsSerializer : GeneratedSerializer<VehicleJourneyPositions> {
    /**
     * All seven elements are optional, so input may leave out any of them. The order of addElement
     * fixes the index that each call below passes.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.VehicleJourneyPositions", this, 7).apply {
        addElement("vehicle_journey",true)
        addElement("coord",true)
        addElement("bearing",true)
        addElement("speed",true)
        addElement("data_freshness",true)
        addElement("occupancy",true)
        addElement("feed_created_at",true)
    }

    override fun serialize(encoder: Encoder, value: VehicleJourneyPositions) {
        val output = encoder.beginStructure(descriptor)
        // Fields still at their default value are written only when the format asks for defaults
        if (output.shouldEncodeElementDefault(descriptor,0) || value.vehicleJourney != null) {
            output.encodeNullableSerializableElement(descriptor,0,VehicleJourney.serializer(),value.vehicleJourney)
        }
        if (output.shouldEncodeElementDefault(descriptor,1) || value.coord != null) {
            output.encodeNullableSerializableElement(descriptor,1,Coord.serializer(),value.coord)
        }
        // -1 is the default for bearing and speed, so a real value of -1 is skipped just like an
        // absent one, while 0 is written.
        if (output.shouldEncodeElementDefault(descriptor,2) || value.bearing != -1) {
            output.encodeIntElement(descriptor,2,value.bearing)
        }
        if (output.shouldEncodeElementDefault(descriptor,3) || value.speed != -1) {
            output.encodeIntElement(descriptor,3,value.speed)
        }
        if (output.shouldEncodeElementDefault(descriptor,4) || value.dataFreshness != "") {
            output.encodeStringElement(descriptor,4,value.dataFreshness)
        }
        if (output.shouldEncodeElementDefault(descriptor,5) || value.occupancy != "") {
            output.encodeStringElement(descriptor,5,value.occupancy)
        }
        if (output.shouldEncodeElementDefault(descriptor,6) || value.feedCreatedAt != "") {
            output.encodeStringElement(descriptor,6,value.feedCreatedAt)
        }
        output.endStructure(descriptor)
    }

    /**
     * Two nullable object serializers, two Int serializers and three String serializers, in the
     * same order as the descriptor's elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(VehicleJourney.serializer().nullable,Coord.serializer().nullable,Int.serializer(),Int.serializer(),String.serializer(),String.serializer(),String.serializer())

    override fun deserialize(decoder: Decoder): VehicleJourneyPositions {
        var dataFreshness: String? = null
        var occupancy: String? = null
        var feedCreatedAt: String? = null
        // Bit n is set once element n has been read, for example only coord and speed present
        // gives 2 or 8 = 10. The mask tells absent fields, which take the class's defaults, apart
        // from read ones.
        var bitMask0 = 0
        var local0: VehicleJourney? = null
        var local1: Coord? = null
        // The Int locals start at 0, not at -1, so only the mask tells an absent bearing or speed
        // apart from one that was decoded.
        var local2 = 0
        var local3 = 0
        val input = decoder.beginStructure(descriptor)
        // This branch runs only for decoders that promise every element in declared order. All
        // seven are read, and the mask ends at 127.
        if(input.decodeSequentially()) {
            // Nested objects go through their own serializers, and the previous value is handed
            // over; it is still null at this point.
            local0 = input.decodeNullableSerializableElement(descriptor,0,VehicleJourney.serializer(),local0)
            bitMask0 = bitMask0 or 1
            local1 = input.decodeNullableSerializableElement(descriptor,1,Coord.serializer(),local1)
            bitMask0 = bitMask0 or 2
            local2 = input.decodeIntElement(descriptor,2)
            bitMask0 = bitMask0 or 4
            local3 = input.decodeIntElement(descriptor,3)
            bitMask0 = bitMask0 or 8
            dataFreshness = input.decodeStringElement(descriptor,4)
            bitMask0 = bitMask0 or 16
            occupancy = input.decodeStringElement(descriptor,5)
            bitMask0 = bitMask0 or 32
            feedCreatedAt = input.decodeStringElement(descriptor,6)
            bitMask0 = bitMask0 or 64
        }
        else  {
            // Elements arrive by index in any order until DECODE_DONE. Any index outside 0 to 6
            // throws UnknownFieldException, and a repeated element overwrites the earlier value.
            loop@ while(true) {
                val index = input.decodeElementIndex(descriptor)
                when(index) {
                    0 -> {
                        local0 = input.decodeNullableSerializableElement(descriptor,0,VehicleJourney.serializer(),local0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        local1 = input.decodeNullableSerializableElement(descriptor,1,Coord.serializer(),local1)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        local2 = input.decodeIntElement(descriptor,2)
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        local3 = input.decodeIntElement(descriptor,3)
                        bitMask0 = bitMask0 or 8
                    }
                    4 -> {
                        dataFreshness = input.decodeStringElement(descriptor,4)
                        bitMask0 = bitMask0 or 16
                    }
                    5 -> {
                        occupancy = input.decodeStringElement(descriptor,5)
                        bitMask0 = bitMask0 or 32
                    }
                    6 -> {
                        feedCreatedAt = input.decodeStringElement(descriptor,6)
                        bitMask0 = bitMask0 or 64
                    }
                    // DECODE_DONE is a negative constant, so checking it after the numbered cases
                    // cannot clash with a real index.
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // The strings fall back through their null locals, and the two objects stay null when
        // absent. Bearing and speed use mask bits 4 and 8, so input with only speed 30 gives
        // bearing -1 and speed 30.
        return VehicleJourneyPositions(local0, local1, if (bitMask0 and 4 != 0) local2 else -1, if (bitMask0 and 8 != 0) local3 else -1, dataFreshness ?: "", occupancy ?: "", feedCreatedAt ?: "")
    }
}
