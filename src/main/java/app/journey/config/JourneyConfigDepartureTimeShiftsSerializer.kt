/*
 * Converts the two-integer departure time shift object to and from any kotlinx.serialization
 * format by hand, using a class descriptor whose element order fixes indices 0 and 1.
 * Deserialization reads either all elements in order or keyed elements in any order, and records
 * each one seen as a bit in a mask. It rejects input missing either field, then hands the mask and
 * both values to the entity constructor. Serialization always writes both integers, in index
 * order.
 */
package app.journey.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object JourneyConfigDepartureTimeShiftsSerializer :
    GeneratedSerializer<DepartureTimeShiftsJsonEntity> {
    /**
     * The element order here defines the indices used by deserialize, serialize and
     * childSerializers; reordering one without the others swaps the two fields.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.DepartureTimeShiftsJsonEntity") {
        element<Int>("earlier_minutes")
        element<Int>("later_minutes")
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Int.serializer(), Int.serializer())

    override fun deserialize(decoder: Decoder): DepartureTimeShiftsJsonEntity {
        val composite = decoder.beginStructure(descriptor)

        var earlierMinutes = 0
        var laterMinutes = 0
        // Bit 1 marks earlier_minutes and bit 2 marks later_minutes, so a complete read ends with
        // the mask at 3.
        var seen = 0

        if (composite.decodeSequentially()) {
            earlierMinutes = composite.decodeIntElement(descriptor, 0)
            laterMinutes = composite.decodeIntElement(descriptor, 1)
            // Sequential decoding yields every element, so both bits are set at once.
            seen = 3
        } else {
            var input = true
            while (input) {
                // Any index outside 0 and 1 is rejected with an exception rather than skipped.
                when (val slot = composite.decodeElementIndex(descriptor)) {
                    DECODE_DONE -> input = false
                    0 -> {
                        earlierMinutes = composite.decodeIntElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        laterMinutes = composite.decodeIntElement(descriptor, 1)
                        seen = seen or 2
                    }
                    else -> throw SerializationException("An unknown field for index $slot")
                }
            }
        }

        composite.endStructure(descriptor)

        // Both fields are required
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }

        // The presence mask is passed as the first constructor argument, ahead of both decoded
        // values.
        return DepartureTimeShiftsJsonEntity(
            seen,
            earlierMinutes,
            laterMinutes
        )
    }

    override fun serialize(encoder: Encoder, value: DepartureTimeShiftsJsonEntity) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeIntElement(descriptor, 0, value.earlierMinutes)
        composite.encodeIntElement(descriptor, 1, value.laterMinutes)
        composite.endStructure(descriptor)
    }
}
