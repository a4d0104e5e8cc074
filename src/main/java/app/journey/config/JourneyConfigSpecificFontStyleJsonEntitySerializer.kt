// The plugin's descriptor, exception and primitive serializers are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.journey.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializes JourneyConfigSpecificFontStyleJsonEntity in the plugin-generated form, with one required "font_res"
 * string field.
 */
object JourneyConfigSpecificFontStyleJsonEntitySerializer : GeneratedSerializer<JourneyConfigSpecificFontStyleJsonEntity> {

    /**
     * The descriptor names the serialized type and declares exactly one element, and every encode
     * and decode call below addresses it as index 0.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificFontStyleJsonEntity", this, 1).apply {
        // The false flag marks the element as not optional, so a missing font_res is an error
        // rather than falling back to a default.
        addElement("font_res", false)
    }

    /**
     * Child serializers line up with descriptor indices, and index 0 is a plain non-null string.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)

    override fun deserialize(decoder: Decoder): JourneyConfigSpecificFontStyleJsonEntity {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var local0: String? = null
        var bitMask0 = 0
        var loop = true
        // Formats that promise elements in declaration order let the decoder read index 0 directly
        // and skip the index loop; the bit is still set so the required check passes.
        if (composite.decodeSequentially()) {
            local0 = composite.decodeStringElement(desc, 0)
            bitMask0 = bitMask0 or 1
        } else {
            while (loop) {
                // Indices keep arriving until DECODE_DONE. A repeated font_res overwrites the
                // earlier value, and any index other than 0 throws UnknownFieldException.
                val index = composite.decodeElementIndex(desc)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        local0 = composite.decodeStringElement(desc, 0)
                        bitMask0 = bitMask0 or 1
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure runs before the required check, so a missing field fails only after the
        // object has been closed.
        composite.endStructure(desc)
        // font_res is required: a missing key leaves bit 0 clear and fails the decode.
        if (bitMask0 and 1 == 0) throwMissingFieldException(bitMask0, 1, desc)
        // The non-null assertion holds because bit 0 is only set right after a string is stored in
        // local0.
        return JourneyConfigSpecificFontStyleJsonEntity(local0!!)
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigSpecificFontStyleJsonEntity) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // font_res is always written, with no default check, because it is required.
        output.encodeStringElement(desc, 0, value.fontRes)
        output.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
