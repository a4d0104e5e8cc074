/*
 * Converts a CarPark to and from kotlinx.serialization formats as an 11-element structure of one
 * Boolean, nine Ints and one String. The descriptor fixes each element's name and index, and
 * childSerializers lists the matching serializers in the same order. deserialize and serialize
 * address elements by those same indices. Reading records which indices arrived in a bit mask,
 * then fills an absent Int with -1 and an absent state with an empty string. Writing skips any
 * element still equal to that default unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:OptIn(InternalSerializationApi::class)

package expert

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object CarParkSerializer : GeneratedSerializer<expert.CarPark> {
    /**
     * Element indices 0 to 10 follow the addElement order below, and both methods and
     * childSerializers use these indices, so reordering or inserting an element means changing all
     * three.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.CarPark", this, 11).apply {
            // The true argument marks each element optional, so input may omit any of them without
            // error and deserialize supplies the default.
            addElement("availability", true)
            addElement("available", true)
            addElement("occupied", true)
            addElement("available_prm", true)
            addElement("occupied_prm", true)
            addElement("total_places", true)
            addElement("available_ridesharing", true)
            addElement("occupied_ridesharing", true)
            addElement("available_electric_vehicle", true)
            addElement("occupied_electric_vehicle", true)
            addElement("state", true)
        }

    /**
     * Must stay aligned with the descriptor: position 0 is the Boolean availability, 1 to 9 are
     * the Ints and 10 is the String state.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Boolean.serializer(),
        Int.serializer(),
        Int.serializer(),
        Int.serializer(),
        Int.serializer(),
        Int.serializer(),
        Int.serializer(),
        Int.serializer(),
        Int.serializer(),
        Int.serializer(),
        String.serializer()
    )

    /**
     * Builds a CarPark from whichever elements the input held, whether the format delivers them in
     * fixed order or by index in any order.
     */
    override fun deserialize(decoder: Decoder): expert.CarPark {
        val local = descriptor
        var dec = decoder.beginStructure(local)
        // Bit n is set once element n has been read. The mask tells read fields from absent ones,
        // which take CarPark's defaults.
        var bitMask0 = 0
        // For local1 to local9 the placeholder 0 never reaches the result, because an unset mask
        // bit swaps in -1; availability keeps false when unread.
        var local0 = false
        var local1 = 0
        var local2 = 0
        var local3 = 0
        var local4 = 0
        var local5 = 0
        var local6 = 0
        var local7 = 0
        var local8 = 0
        var local9 = 0
        // Stays null until element 10 is read, and a null here becomes "" in the result.
        var local10: String? = null
        // Formats that promise every element in declaration order take this branch and read
        // indices 0 to 10 straight through.
        if (dec.decodeSequentially()) {
            local0 = dec.decodeBooleanElement(local, 0)
            local1 = dec.decodeIntElement(local, 1)
            local2 = dec.decodeIntElement(local, 2)
            local3 = dec.decodeIntElement(local, 3)
            local4 = dec.decodeIntElement(local, 4)
            local5 = dec.decodeIntElement(local, 5)
            local6 = dec.decodeIntElement(local, 6)
            local7 = dec.decodeIntElement(local, 7)
            local8 = dec.decodeIntElement(local, 8)
            local9 = dec.decodeIntElement(local, 9)
            local10 = dec.decodeStringElement(local, 10)
            // 2047 is 2^11 - 1, eleven set bits, so every element counts as read and no default is
            // applied.
            bitMask0 = 2047
        } else {
            // Other formats report the next index until DECODE_DONE. An index outside 0 to 10
            // throws UnknownFieldException, and a repeated index overwrites the earlier value.
            loop@ while (true) {
                when (val read = dec.decodeElementIndex(local)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        local0 = dec.decodeBooleanElement(local, 0)
                        bitMask0 = bitMask0 or 1  // 000001
                    }
                    1 -> {
                        local1 = dec.decodeIntElement(local, 1)
                        bitMask0 = bitMask0 or 2  // 000010
                    }
                    2 -> {
                        local2 = dec.decodeIntElement(local, 2)
                        bitMask0 = bitMask0 or 4  // 000100
                    }
                    3 -> {
                        local3 = dec.decodeIntElement(local, 3)
                        bitMask0 = bitMask0 or 8  // 001000
                    }
                    4 -> {
                        local4 = dec.decodeIntElement(local, 4)
                        bitMask0 = bitMask0 or 16  // 010000
                    }
                    5 -> {
                        local5 = dec.decodeIntElement(local, 5)
                        bitMask0 = bitMask0 or 32 // 100000
                    }
                    6 -> {
                        local6 = dec.decodeIntElement(local, 6)
                        bitMask0 = bitMask0 or 64
                    }
                    7 -> {
                        local7 = dec.decodeIntElement(local, 7)
                        bitMask0 = bitMask0 or 128
                    }
                    8 -> {
                        local8 = dec.decodeIntElement(local, 8)
                        bitMask0 = bitMask0 or 256
                    }
                    9 -> {
                        local9 = dec.decodeIntElement(local, 9)
                        bitMask0 = bitMask0 or 512
                    }
                    10 -> {
                        local10 = dec.decodeStringElement(local, 10)
                        bitMask0 = bitMask0 or 1024
                    }
                    else -> throw UnknownFieldException(read)
                }
            }
        }
        // Called only after the loop ends, pairing with beginStructure above.
        dec.endStructure(local)
        // Each Int takes its decoded value only if its bit is set, otherwise -1. For example,
        // input holding just available = 5 and state = "OPEN" gives mask 2 | 1024 = 1026. That
        // yields available 5, the other eight counts -1, state "OPEN" and availability false.
        return CarPark(
            local0,
            if (bitMask0 and 2 != 0) local1 else -1,
            if (bitMask0 and 4 != 0) local2 else -1,
            if (bitMask0 and 8 != 0) local3 else -1,
            if (bitMask0 and 16 != 0) local4 else -1,
            if (bitMask0 and 32 != 0) local5 else -1,
            if (bitMask0 and 64 != 0) local6 else -1,
            if (bitMask0 and 128 != 0) local7 else -1,
            if (bitMask0 and 256 != 0) local8 else -1,
            if (bitMask0 and 512 != 0) local9 else -1,
            local10 ?: ""
        )
    }

    override fun serialize(encoder: Encoder, value: expert.CarPark) {
        val local: SerialDescriptor = descriptor
        val local0: CompositeEncoder = encoder.beginStructure(local)
        // Each guard writes the element when shouldEncodeElementDefault asks for defaults or when
        // the value differs from its default; availability's default is false, so true is always
        // written.
        if (local0.shouldEncodeElementDefault(local, 0) || value.availability
        ) {
            local0.encodeBooleanElement(local, 0, value.availability)
        }
        // -1 is the default for all nine Int counts, matching what deserialize fills in, so a
        // count of -1 is omitted and reads back as -1.
        if (local0.shouldEncodeElementDefault(local, 1) || value.available != -1
        ) {
            local0.encodeIntElement(local, 1, value.available)
        }
        if (local0.shouldEncodeElementDefault(local, 2) || value.occupied != -1
        ) {
            local0.encodeIntElement(local, 2, value.occupied)
        }
        if (local0.shouldEncodeElementDefault(local, 3) || value.availablePRM != -1
        ) {
            local0.encodeIntElement(local, 3, value.availablePRM)
        }
        if (local0.shouldEncodeElementDefault(local, 4) || value.occupiedPRM != -1
        ) {
            local0.encodeIntElement(local, 4, value.occupiedPRM)
        }
        if (local0.shouldEncodeElementDefault(local, 5) || value.totalPlaces != -1
        ) {
            local0.encodeIntElement(local, 5, value.totalPlaces)
        }
        if (local0.shouldEncodeElementDefault(local, 6) || value.availableRidesharing != -1
        ) {
            local0.encodeIntElement(local, 6, value.availableRidesharing)
        }
        if (local0.shouldEncodeElementDefault(local, 7) || value.occupiedRidesharing != -1
        ) {
            local0.encodeIntElement(local, 7, value.occupiedRidesharing)
        }
        if (local0.shouldEncodeElementDefault(local, 8) || value.availableElectricVehicle != -1
        ) {
            local0.encodeIntElement(local, 8, value.availableElectricVehicle)
        }
        if (local0.shouldEncodeElementDefault(local, 9) || value.occupiedElectricVehicle != -1
        ) {
            local0.encodeIntElement(local, 9, value.occupiedElectricVehicle)
        }
        // An empty state is omitted and becomes "" again on read.
        if (local0.shouldEncodeElementDefault(local, 10) || value.state != ""
        ) {
            local0.encodeStringElement(local, 10, value.state)
        }
        local0.endStructure(local)
    }

    /**
     * Returns the inherited result unchanged; CarPark takes no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }
}
