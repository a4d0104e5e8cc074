/*
 * Converts Distances to and from a structure of five optional integer elements: walking, bike,
 * car, ridesharing and taxi. The init block builds the descriptor once, and its element indices 0
 * to 4 are shared by childSerializers, serialize and deserialize. serialize drops each value equal
 * to -1 unless the format asks for defaults. deserialize records in a bit mask which elements it
 * actually read, then passes that mask to the Distances constructor with the five values.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package expert

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object DistancesSerializer : GeneratedSerializer<Distances> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.garlato.landador.sdk.data.expert.Distances",
            this,
            5
        )
        // The true flag marks each element optional, so input may leave out any of the five keys.
        // The order of these calls fixes the indices used below.
        serialDescriptor.addElement("walking", true)
        serialDescriptor.addElement("bike", true)
        serialDescriptor.addElement("car", true)
        serialDescriptor.addElement("ridesharing", true)
        serialDescriptor.addElement("taxi", true)
        descriptor = serialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entry i must be the serializer for descriptor index i; all five entries are Int.
        return arrayOf(
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            Int.serializer()
        )
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }

    override fun serialize(encoder: Encoder, value: Distances) {
        val taxi = value.taxi
        val ridesharing = value.ridesharing
        val car = value.car
        val bike = value.bike
        val walking = value.walking
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // An element is written when the format forces defaults or when it differs from -1. With
        // walking = -1 and bike = 12 under a format that skips defaults, only bike is emitted.
        if (output.shouldEncodeElementDefault(desc, 0) || walking != -1) output.encodeIntElement(
            desc,
            0,
            walking
        )
        if (output.shouldEncodeElementDefault(desc, 1) || bike != -1) output.encodeIntElement(
            desc,
            1,
            bike
        )
        if (output.shouldEncodeElementDefault(
                desc,
                2
            ) || car != -1
        ) output.encodeIntElement(desc, 2, car)
        if (output.shouldEncodeElementDefault(desc, 3) || ridesharing != -1) output.encodeIntElement(
            desc,
            3,
            ridesharing
        )
        if (output.shouldEncodeElementDefault(
                desc,
                4
            ) || taxi != -1
        ) output.encodeIntElement(desc, 4, taxi)
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): Distances {
        var taxi = 0
        var car = 0
        var bike = 0
        var walking = 0
        var ridesharing = 0
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // Bit mask of the elements that were read
        var seen: Int
        // Formats that can promise every element in index order take the else branch. The rest
        // report indices one at a time, in any order, until DECODE_DONE.
        if (!composite.decodeSequentially()) {
            var reading = true
            seen = 0
            while (reading) {
                val index = composite.decodeElementIndex(desc)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> {
                        reading = false
                    }

                    0 -> {
                        walking = composite.decodeIntElement(desc, 0)
                        // Each index sets its own bit: walking 1, bike 2, car 4, ridesharing 8,
                        // taxi 16. Input holding only bike = 5 and taxi = 3 ends with seen = 18,
                        // and the other three locals still 0.
                        seen = seen or 1
                    }

                    1 -> {
                        bike = composite.decodeIntElement(desc, 1)
                        seen = seen or 2
                    }

                    2 -> {
                        car = composite.decodeIntElement(desc, 2)
                        seen = seen or 4
                    }

                    3 -> {
                        ridesharing = composite.decodeIntElement(desc, 3)
                        seen = seen or 8
                    }

                    4 -> {
                        taxi = composite.decodeIntElement(desc, 4)
                        seen = seen or 16
                    }

                    else -> {
                        // An index outside 0 to 4 aborts decoding instead of being skipped.
                        throw UnknownFieldException(index)
                    }
                }
            }
        } else {
            walking = composite.decodeIntElement(desc, 0)
            bike = composite.decodeIntElement(desc, 1)
            car = composite.decodeIntElement(desc, 2)
            ridesharing = composite.decodeIntElement(desc, 3)
            taxi = composite.decodeIntElement(desc, 4)
            // 31 has all five bits set, since this path reads every element.
            seen = 31
        }
        composite.endStructure(desc)
        // The mask goes first, ahead of the five values in descriptor order, so Distances receives
        // both the numbers and which of them came from input.
        return Distances(seen, walking, bike, car, ridesharing, taxi)
    }
}
