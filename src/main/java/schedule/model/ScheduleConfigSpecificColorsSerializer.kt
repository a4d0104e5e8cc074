/*
 * Explicit kotlinx serializer for ScheduleConfigSpecificColorsJsonEntity, with a required primary
 * string at index 0 and an optional secondary string at index 1. Serialize always writes primary
 * and writes secondary only when it is needed. Deserialize tracks the elements it sees in a bit
 * mask, requires only the primary bit and falls back to an empty secondary. The descriptor order,
 * the indices used in both methods and the mask bits must stay in step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package schedule.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ScheduleConfigSpecificColorsSerializer : GeneratedSerializer<ScheduleConfigSpecificColorsJsonEntity> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.schedule.core.ScheduleConfigSpecificColorsJsonEntity", this, 2)
        .apply {
            addElement("primary", false)
            // The true flag marks secondary as optional, so decoders accept input that leaves it
            // out.
            addElement("secondary", true)
        }
    
    override fun serialize(encoder: Encoder, value: ScheduleConfigSpecificColorsJsonEntity) = encoder.encodeStructure(descriptor) {
        val output = this
        val previousValue1 = value.primary
        output.encodeStringElement(descriptor, 0, previousValue1)
        val previousValue2 = value.secondary
        // The secondary colour is only written when it differs from its empty default
        if (shouldEncodeElementDefault(descriptor, 1) || previousValue2 != "") {
            output.encodeStringElement(descriptor, 1, previousValue2)
        }
    }
    
    override fun deserialize(decoder: Decoder): ScheduleConfigSpecificColorsJsonEntity {
        var bitMask: Int = 0
        var primary: String? = null
        var secondary: String? = null
        decoder.decodeStructure(descriptor) {
            // Sequential mode reads both elements in order and marks both as present.
            if (decodeSequentially()) {
                primary = decodeStringElement(descriptor, 0)
                secondary = decodeStringElement(descriptor, 1)
                bitMask = 0b11
            } else {
                // On the out-of-order path each known index sets its own bit, and an unknown index
                // throws.
                while (true) {
                    val index = decodeElementIndex(descriptor)
                    when (index) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            primary = decodeStringElement(descriptor, 0)
                            bitMask = bitMask or 0x1
                        }
                        1 -> {
                            secondary = decodeStringElement(descriptor, 1)
                            bitMask = bitMask or 0x2
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Only the primary colour is required
        if (0b1 != bitMask and 0b1) {
            // The infix and binds tighter than !=, so only bit 0 is tested; for example, mask 0b10
            // (secondary alone) gives 0 and throws, while 0b01 passes.
            throwMissingFieldException(bitMask, 0b1,
                    descriptor)
        }
        // A missing secondary becomes the empty string, which is the same value that serialize
        // leaves out.
        return ScheduleConfigSpecificColorsJsonEntity(
            primary = primary!!,
            secondary = secondary ?: ""
        )
    }
    
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer()
    )
}
