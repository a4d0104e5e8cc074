// The plugin-generated serializer helpers are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.journey.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Reads and writes JourneyConfigProviderJsonEntity as a structure of four optional string fields.
 * Each field maps to "" when absent on read, and each field equal to "" is skipped on write unless
 * the format asks for defaults.
 */
object JourneyConfigProviderSerializer : GeneratedSerializer<JourneyConfigProviderJsonEntity> {


    /**
     * There are four elements, at indices 0 to 3, which deserialize and serialize rely on. Each is
     * marked optional, so input may leave any of them out. A change here needs matching changes in
     * childSerializers and in both methods.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigProviderJsonEntity", this, 4).apply {
        addElement("icon_res", true)
        addElement("name_res", true)
        addElement("provider_id", true)
        addElement("type_id", true)
    }

    /**
     * Holds four string serializers, one for each element, in descriptor index order.
     */
    override fun childSerializers(): kotlin.Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer, StringSerializer, StringSerializer)

    override fun deserialize(decoder: Decoder): JourneyConfigProviderJsonEntity {
        val decoder1 = decoder.beginStructure(descriptor)
        var iconRes: String? = null
        var nameRes: String? = null
        var providerId: String? = null
        var typeId: String? = null
        var bitMask0 = 0

        // When the decoder reads sequentially, all four elements arrive in index order. The mask
        // is then set to 0xF, which is bits 0x1, 0x2, 0x4 and 0x8 together.
        if (decoder1.decodeSequentially()) {
            iconRes = decoder1.decodeStringElement(descriptor, 0)
            nameRes = decoder1.decodeStringElement(descriptor, 1)
            providerId = decoder1.decodeStringElement(descriptor, 2)
            typeId = decoder1.decodeStringElement(descriptor, 3)
            bitMask0 = 0x0000000F
        } else {
            var notDone = true
            while (notDone) {
                // Otherwise the loop reads element indices until -1 (DECODE_DONE), and each index
                // sets its own bit. For example, input with provider_id and type_id only ends with
                // bitMask0 = 0x4 | 0x8 = 0xC. Any other index throws UnknownFieldException.
                when (val index = decoder1.decodeElementIndex(descriptor)) {
                    -1 -> notDone = false
                    0 -> {
                        iconRes = decoder1.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x00000001
                    }
                    1 -> {
                        nameRes = decoder1.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 0x00000002
                    }
                    2 -> {
                        providerId = decoder1.decodeStringElement(descriptor, 2)
                        bitMask0 = bitMask0 or 0x00000004
                    }
                    3 -> {
                        typeId = decoder1.decodeStringElement(descriptor, 3)
                        bitMask0 = bitMask0 or 0x00000008
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // The structure is closed before the entity is built, once all elements have been read.
        decoder1.endStructure(descriptor)
        // The values go in descriptor order. Absent fields stay null, with their bits clear, and
        // take the entity's default "".
        return JourneyConfigProviderJsonEntity(iconRes ?: "", nameRes ?: "", providerId ?: "", typeId ?: "")
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigProviderJsonEntity) {
        val encoder1 = encoder.beginStructure(descriptor)

        // Each field is written only if the format encodes defaults or the value is not "". An
        // empty iconRes is omitted unless defaults are requested, and it comes back as "" on read.
        if (encoder1.shouldEncodeElementDefault(descriptor, 0) || value.iconRes != "") {
            encoder1.encodeStringElement(descriptor, 0, value.iconRes)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 1) || value.nameRes != "") {
            encoder1.encodeStringElement(descriptor, 1, value.nameRes)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 2) || value.providerId != "") {
            encoder1.encodeStringElement(descriptor, 2, value.providerId)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 3) || value.typeId != "") {
            encoder1.encodeStringElement(descriptor, 3, value.typeId)
        }

        encoder1.endStructure(descriptor)
    }

    /**
     * The entity takes no type parameters, so the interface default is enough.
     */
    override fun typeParametersSerializers(): kotlin.Array<KSerializer<*>> = super.typeParametersSerializers()
}
