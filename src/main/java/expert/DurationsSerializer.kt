/*
 * Converts a Durations of six Int elements (total, walking, bike, car, ridesharing and taxi) to
 * and from kotlinx.serialization formats. deserialize reads the elements either in fixed order or
 * by reported index and sets one mask bit per element read. It then hands that mask to the
 * Durations constructor together with the six raw values. serialize writes an element only when it
 * is not -1 or when the format asks for defaults.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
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

object DurationsSerializer : GeneratedSerializer<expert.Durations> {
    /**
     * All six elements are optional, and their order here fixes the indices 0 to 5 used by
     * childSerializers, deserialize and serialize.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Durations", this, 6).apply {
            addElement("total", true)
            addElement("walking", true)
            addElement("bike", true)
            addElement("car", true)
            addElement("ridesharing", true)
            addElement("taxi", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer(),
        Int.serializer(),
        Int.serializer(),
        Int.serializer(),
        Int.serializer(),
        Int.serializer()
    )

    override fun deserialize(decoder: Decoder): expert.Durations {
        val local = descriptor
        var dec = decoder.beginStructure(local)
        // Unread elements keep 0 here, and this method substitutes nothing. The mask passed to the
        // constructor is the only record of which values were read.
        var local0 = 0
        var local1 = 0
        var local2 = 0
        var local3 = 0
        var local4 = 0
        var local5 = 0
        var bitMask0 = 0
        // 63 is 2^6 - 1; it sets all six bits because this path reads every element.
        if (dec.decodeSequentially()) {
            local0 = dec.decodeIntElement(local, 0)
            local1 = dec.decodeIntElement(local, 1)
            local2 = dec.decodeIntElement(local, 2)
            local3 = dec.decodeIntElement(local, 3)
            local4 = dec.decodeIntElement(local, 4)
            local5 = dec.decodeIntElement(local, 5)
            bitMask0 = 63
        } else {
            // Bit n is 2^n for element n. For example, input with only total = 900 and walking =
            // 120 gives mask 1 | 2 = 3, leaving the other four values at 0. An index outside 0 to
            // 5 throws UnknownFieldException.
            loop@ while (true) {
                when (val read = dec.decodeElementIndex(local)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        local0 = dec.decodeIntElement(
                            local,
                            0
                        )
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        local1 = dec.decodeIntElement(
                            local,
                            1
                        )
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        local2 = dec.decodeIntElement(
                            local,
                            2
                        )
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        local3 = dec.decodeIntElement(
                            local,
                            3
                        )
                        bitMask0 = bitMask0 or 8
                    }
                    4 -> {
                        local4 = dec.decodeIntElement(
                            local,
                            4
                        )
                        bitMask0 = bitMask0 or 16
                    }
                    5 -> {
                        local5 = dec.decodeIntElement(
                            local,
                            5
                        )
                        bitMask0 = bitMask0 or 32
                    }
                    else -> throw UnknownFieldException(read)
                }
            }
        }
        dec.endStructure(local)
        // The mask comes first, then the six values in index order; this argument order must match
        // the Durations constructor that accepts it.
        return Durations(
            bitMask0,
            local0,
            local1,
            local2,
            local3,
            local4,
            local5
        )
    }

    override fun serialize(encoder: Encoder, value: expert.Durations) {
        val local: SerialDescriptor = descriptor
        val local0: CompositeEncoder = encoder.beginStructure(local)
        // -1 is the value treated as the default on write, so only durations other than -1 reach
        // the output unless defaults are requested.
        if (local0.shouldEncodeElementDefault(local, 0) || value.total != -1
        ) {
            local0.encodeIntElement(local, 0, value.total)
        }
        if (local0.shouldEncodeElementDefault(local, 1) || value.walking != -1
        ) {
            local0.encodeIntElement(local, 1, value.walking)
        }
        if (local0.shouldEncodeElementDefault(local, 2) || value.bike != -1
        ) {
            local0.encodeIntElement(local, 2, value.bike)
        }
        if (local0.shouldEncodeElementDefault(local, 3) || value.car != -1
        ) {
            local0.encodeIntElement(local, 3, value.car)
        }
        if (local0.shouldEncodeElementDefault(local, 4) || value.ridesharing != -1
        ) {
            local0.encodeIntElement(local, 4, value.ridesharing)
        }
        if (local0.shouldEncodeElementDefault(local, 5) || value.taxi != -1
        ) {
            local0.encodeIntElement(local, 5, value.taxi)
        }
        local0.endStructure(local)
    }
/**
 * Returns the inherited result unchanged; Durations takes no type parameters.
 */
override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }

}
