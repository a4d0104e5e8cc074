/*
 * Converts WeekPattern to and from a structure of seven optional boolean flags, one per weekday,
 * keyed monday through sunday at indices 0 to 6. deserialize starts every flag at false and
 * overwrites only those present in the input, then passes 0x7F followed by the seven flags to the
 * WeekPattern constructor. serialize writes a flag only when it is true or the format asks for
 * defaults, so false days are usually omitted. The descriptor, childSerializers and the index in
 * each decode and encode call must list the days in the same order.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** Serializer for [WeekPattern]. */
object WeekPatternSerializer : GeneratedSerializer<WeekPattern> {
    /**
     * The order of addElement calls sets each day's index, from monday at 0 to sunday at 6.
     * Reordering them would shift which flag each index reads and writes.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.garlato.landador.sdk.data.expert.WeekPattern",
            this,
            7
        ).also {
            it.addElement("monday", isOptional = true)
            it.addElement("tuesday", isOptional = true)
            it.addElement("wednesday", isOptional = true)
            it.addElement("thursday", isOptional = true)
            it.addElement("friday", isOptional = true)
            it.addElement("saturday", isOptional = true)
            it.addElement("sunday", isOptional = true)
        }

    /**
     * One BooleanSerializer per element, in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            BooleanSerializer,
            BooleanSerializer,
            BooleanSerializer,
            BooleanSerializer,
            BooleanSerializer,
            BooleanSerializer,
            BooleanSerializer
        )

    override fun deserialize(decoder: Decoder): WeekPattern {
        var bitMask0 = 0
        // Locals start at false, so a day missing from the input decodes as false. For example,
        // input holding only friday true yields a pattern with just friday set.
        var monday = false
        var tuesday = false
        var wednesday = false
        var thursday = false
        var friday = false
        var saturday = false
        var sunday = false
        decoder.beginStructure(descriptor).run {
            // In sequential mode all seven flags are read in index order without looking up keys.
            if (decodeSequentially()) {
                monday = decodeBooleanElement(descriptor, 0)
                tuesday = decodeBooleanElement(descriptor, 1)
                wednesday = decodeBooleanElement(descriptor, 2)
                thursday = decodeBooleanElement(descriptor, 3)
                friday = decodeBooleanElement(descriptor, 4)
                saturday = decodeBooleanElement(descriptor, 5)
                sunday = decodeBooleanElement(descriptor, 6)
                bitMask0 = 0b1111111
            } else
                while (true) {
                    // Keys may arrive in any order. The loop ends at DECODE_DONE, and an index
                    // outside 0..6 throws UnknownFieldException.
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            monday = decodeBooleanElement(descriptor, 0)
                            bitMask0 = bitMask0 or 0b1
                        }
                        1 -> {
                            tuesday = decodeBooleanElement(descriptor, 1)
                            bitMask0 = bitMask0 or 0b10
                        }
                        2 -> {
                            wednesday = decodeBooleanElement(descriptor, 2)
                            bitMask0 = bitMask0 or 0b100
                        }
                        3 -> {
                            thursday = decodeBooleanElement(descriptor, 3)
                            bitMask0 = bitMask0 or 0b1000
                        }
                        4 -> {
                            friday = decodeBooleanElement(descriptor, 4)
                            bitMask0 = bitMask0 or 0b10000
                        }
                        5 -> {
                            saturday = decodeBooleanElement(descriptor, 5)
                            bitMask0 = bitMask0 or 0b100000
                        }
                        6 -> {
                            sunday = decodeBooleanElement(descriptor, 6)
                            bitMask0 = bitMask0 or 0b1000000
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            // endStructure closes the object after the last element so the decoder can continue
            // with whatever follows.
            endStructure(descriptor)
        }
        return WeekPattern(
            0x7F,
            monday ?: false,
            tuesday ?: false,
            wednesday ?: false,
            thursday ?: false,
            friday ?: false,
            saturday ?: false,
            sunday ?: false
        )
    }

    override fun serialize(encoder: Encoder, value: WeekPattern) {
        encoder.beginStructure(descriptor).run {
            // A false flag equals its default and is written only when shouldEncodeElementDefault
            // is true. Example: with defaults off, a pattern with only monday and sunday true
            // encodes just those two keys, and decoding it restores the other five as false.
            when {
                shouldEncodeElementDefault(descriptor, 0) ||
                value.monday ->
                    encodeBooleanElement(descriptor, 0, value.monday)
            }
            when {
                shouldEncodeElementDefault(descriptor, 1) ||
                value.tuesday ->
                    encodeBooleanElement(descriptor, 1, value.tuesday)
            }
            when {
                shouldEncodeElementDefault(descriptor, 2) ||
                value.wednesday ->
                    encodeBooleanElement(descriptor, 2, value.wednesday)
            }
            when {
                shouldEncodeElementDefault(descriptor, 3) ||
                value.thursday ->
                    encodeBooleanElement(descriptor, 3, value.thursday)
            }
            when {
                shouldEncodeElementDefault(descriptor, 4) ||
                value.friday ->
                    encodeBooleanElement(descriptor, 4, value.friday)
            }
            when {
                shouldEncodeElementDefault(descriptor, 5) ||
                value.saturday ->
                    encodeBooleanElement(descriptor, 5, value.saturday)
            }
            when {
                shouldEncodeElementDefault(descriptor, 6) ||
                value.sunday ->
                    encodeBooleanElement(descriptor, 6, value.sunday)
            }
            // endStructure comes after all seven checks, so with defaults off an all-false pattern
            // still yields an empty, closed object.
            endStructure(descriptor)
        }
    }
}
