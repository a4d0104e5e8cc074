/*
 * Explicit kotlinx serializer for ScheduleConfigCommercialJsonEntity, whose two string elements,
 * id and name, are both required. The descriptor fixes the element order, and serialize and
 * deserialize refer to the elements by index 0 and 1, so all three must change together.
 * Deserialize records each element it sees as a bit in a mask and builds the entity only once both
 * bits are set. The file-level suppression lets the code call library-internal members such as
 * throwMissingFieldException.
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
object ScheduleConfigCommercialSerializer : GeneratedSerializer<ScheduleConfigCommercialJsonEntity> {
    /**
     * Element indices follow the addElement order, so id is 0 and name is 1; the false flag marks
     * each element as not optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.schedule.core.ScheduleConfigCommercialJsonEntity", this, 2)
        .apply {
            addElement("id", false)
            addElement("name", false)
        }
    
    override fun serialize(encoder: Encoder, value: ScheduleConfigCommercialJsonEntity) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.id)
        encodeStringElement(descriptor, 1, value.name)
    }
    
    override fun deserialize(decoder: Decoder): ScheduleConfigCommercialJsonEntity {
        var bitMask: Int = 0
        var id: String? = null
        var name: String? = null
        decoder.decodeStructure(descriptor) {
            // In sequential mode the format supplies elements in descriptor order, so both are
            // read directly and the mask is set to 0b11 without further checks.
            if (decodeSequentially()) {
                id = decodeStringElement(descriptor, 0)
                name = decodeStringElement(descriptor, 1)
                bitMask = 0b11
            } else {
                // Otherwise elements may arrive in any order, and the loop ends on DECODE_DONE;
                // any index other than 0 or 1 throws UnknownFieldException.
                while (true) {
                    @Suppress("NAME_SHADOWING") val index = decodeElementIndex(descriptor)
                    when (index) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            id = decodeStringElement(descriptor, 0)
                            bitMask = bitMask or 0x1
                        }
                        1 -> {
                            name = decodeStringElement(descriptor, 1)
                            bitMask = bitMask or 0x2
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Required fields are checked once the structure has been closed
        if (0b11 != bitMask) {
            // For example, input with only id leaves bitMask at 0b01, which is not 0b11, so this
            // throws and reports name as missing.
            throwMissingFieldException(bitMask, 0b11,
                    descriptor)
        }
        // Reaching this line means both bits are set, so both variables were assigned and the !!
        // assertions hold.
        return ScheduleConfigCommercialJsonEntity(
            id = id!!,
            name = name!!
        )
    }
    
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer()
    )
}
