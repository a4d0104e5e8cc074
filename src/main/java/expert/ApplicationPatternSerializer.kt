package expert

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ApplicationPatternSerializer : GeneratedSerializer<ApplicationPattern> {
    /**
     * All three elements are optional, so any subset of them may appear in the input.
     */
    override val descriptor: SerialDescriptor = object : PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.ApplicationPattern", this, 3) {
        init {
            addElement("week_pattern", true)
            addElement("application_period", true)
            addElement("time_slots", true)
        }
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = ApplicationPattern.childSerializers
        // The order matches the descriptor indices. The time_slots serializer is the lazy entry at
        // index 2 of the table on ApplicationPattern.
        return arrayOf<KSerializer<*>>(WeekPatternSerializer.nullable, PeriodDateSerializer.nullable, lazySerializers[2]!!.value)
    }

    override fun deserialize(decoder: Decoder): ApplicationPattern {
        val descriptor = this.descriptor
        var composite = decoder.beginStructure(descriptor)
        val lazySerializers = ApplicationPattern.childSerializers
        var decoding = true
        // Bit mask of the elements that were read
        var i = 0
        var applicationPeriod: PeriodDate? = null
        var timeSlots: List<String>? = null
        var weekPattern: WeekPattern? = null
        if (composite.decodeSequentially()) {
            weekPattern = composite.decodeNullableSerializableElement(descriptor, 0, WeekPatternSerializer, null)
            applicationPeriod = composite.decodeNullableSerializableElement(descriptor, 1, PeriodDateSerializer, null)
            // The lazy serializer is typed for Any?, so its result is cast back to List<String>
            // without a check.
            @Suppress("UNCHECKED_CAST")
            timeSlots = composite.decodeSerializableElement(descriptor, 2, lazySerializers[2]!!.value, null) as List<String>?
            i = 7
        } else {
            while (decoding) {
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> decoding = false
                    0 -> {
                        weekPattern = composite.decodeNullableSerializableElement(descriptor, 0, WeekPatternSerializer, weekPattern)
                        i = i or 1
                    }
                    1 -> {
                        applicationPeriod = composite.decodeNullableSerializableElement(descriptor, 1, PeriodDateSerializer, applicationPeriod)
                        i = i or 2
                    }
                    2 -> {
                        @Suppress("UNCHECKED_CAST")
                        timeSlots = composite.decodeSerializableElement(descriptor, 2, lazySerializers[2]!!.value, timeSlots) as List<String>?
                        i = i or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // A clear bit tells the constructor the element was absent rather than decoded. For
        // example, bit 4 clear means time_slots never appeared.
        return ApplicationPattern(i, weekPattern, applicationPeriod, timeSlots)
    }

    override fun serialize(encoder: Encoder, value: ApplicationPattern) {
        val list = value.timeSlots
        val date = value.applicationPeriod
        val pattern = value.weekPattern
        val serialDesc = this.descriptor
        val output = encoder.beginStructure(serialDesc)
        val lazySerializers = ApplicationPattern.childSerializers
        if (output.shouldEncodeElementDefault(serialDesc, 0) || pattern != null) {
            output.encodeNullableSerializableElement(serialDesc, 0, WeekPatternSerializer, pattern)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 1) || date != null) {
            output.encodeNullableSerializableElement(serialDesc, 1, PeriodDateSerializer, date)
        }
        // The list is compared by equality, so any empty list counts as the default and is omitted
        // unless defaults are encoded.
        if (output.shouldEncodeElementDefault(serialDesc, 2) || list != emptyList<Any?>()) {
            output.encodeSerializableElement(serialDesc, 2, lazySerializers[2]!!.value, list)
        }
        output.endStructure(serialDesc)
    }
}
