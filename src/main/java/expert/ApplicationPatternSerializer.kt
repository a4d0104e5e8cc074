/*
 * Converts ApplicationPattern to and from any kotlinx.serialization format through a fixed
 * three-element descriptor. deserialize reads week_pattern, application_period and time_slots into
 * locals, then builds the object. It reads them either in index order, when the decoder supports
 * sequential decoding, or one element at a time in whatever order the input gives them. serialize
 * writes each element only when it differs from its empty value or the format asks for defaults.
 * The descriptor, childSerializers and both methods must keep the same index order: 0 is
 * week_pattern, 1 is application_period and 2 is time_slots.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package expert

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ApplicationPatternSerializer : GeneratedSerializer<ApplicationPattern> {
    /**
     * Each element is registered as optional, so input that omits any of them is accepted. The
     * count 3 must equal the number of addElement calls.
     */
    override val descriptor: SerialDescriptor = object : PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.ApplicationPattern", this, 3) {
        init {
            addElement("week_pattern", true)
            addElement("application_period", true)
            addElement("time_slots", true)
        }
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        // The order matches the descriptor indices. The time_slots serializer is the list of
        // PeriodTime that ApplicationPattern declares.
        return arrayOf<KSerializer<*>>(WeekPatternSerializer.nullable, PeriodDateSerializer.nullable, ListSerializer(PeriodTime.serializer()))
    }

    override fun deserialize(decoder: Decoder): ApplicationPattern {
        var composite = decoder.beginStructure(descriptor)
        var decoding = true
        // Bit mask of the elements that were read
        var i = 0
        var applicationPeriod: PeriodDate? = null
        var timeSlots: List<PeriodTime>? = null
        var weekPattern: WeekPattern? = null
        // Only formats that can promise every element in index order take this branch. No element
        // index is requested here, and all three bits are set at once (1 | 2 | 4 = 7).
        if (composite.decodeSequentially()) {
            weekPattern = composite.decodeNullableSerializableElement(descriptor, 0, WeekPatternSerializer, null)
            applicationPeriod = composite.decodeNullableSerializableElement(descriptor, 1, PeriodDateSerializer, null)
            timeSlots = composite.decodeSerializableElement(descriptor, 2, ListSerializer(PeriodTime.serializer()), null)
            i = 7
        } else {
            // Otherwise the loop asks for the next index until DECODE_DONE. A repeated element is
            // decoded again, with the value read earlier passed in as the previous value. An index
            // outside 0 to 2 throws UnknownFieldException.
            while (decoding) {
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        weekPattern = composite.decodeNullableSerializableElement(descriptor, 0, WeekPatternSerializer, weekPattern)
                        i = i or 1
                    }
                    1 -> {
                        applicationPeriod = composite.decodeNullableSerializableElement(descriptor, 1, PeriodDateSerializer, applicationPeriod)
                        i = i or 2
                    }
                    2 -> {
                        timeSlots = composite.decodeSerializableElement(descriptor, 2, ListSerializer(PeriodTime.serializer()), timeSlots)
                        i = i or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure closes the structure opened by beginStructure and has to follow the last
        // element read.
        composite.endStructure(descriptor)
        // A clear bit means the element was absent rather than decoded. For example, bit 4 clear
        // means time_slots never appeared and takes the class's empty list.
        return ApplicationPattern(weekPattern, applicationPeriod, timeSlots ?: listOf())
    }

    override fun serialize(encoder: Encoder, value: ApplicationPattern) {
        val list = value.timeSlots
        val date = value.applicationPeriod
        val pattern = value.weekPattern
        val serialDesc = this.descriptor
        val output = encoder.beginStructure(serialDesc)
        // A null week pattern is left out of the output entirely unless shouldEncodeElementDefault
        // says the format wants defaults written.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || pattern != null) {
            output.encodeNullableSerializableElement(serialDesc, 0, WeekPatternSerializer, pattern)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 1) || date != null) {
            output.encodeNullableSerializableElement(serialDesc, 1, PeriodDateSerializer, date)
        }
        // The list is compared by content with an empty list, so an empty time_slots list is
        // skipped while one holding a single PeriodTime is written.
        if (output.shouldEncodeElementDefault(serialDesc, 2) || list != emptyList<Any?>()) {
            output.encodeSerializableElement(serialDesc, 2, ListSerializer(PeriodTime.serializer()), list)
        }
        output.endStructure(serialDesc)
    }
}
