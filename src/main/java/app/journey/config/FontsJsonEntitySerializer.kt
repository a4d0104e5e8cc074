/*
 * Serializes and deserializes the fonts entity with kotlinx. Its single optional element, journey,
 * maps to the specificFonts property and is handled by JourneyConfigJsonEntitySerializer.
 * deserialize reads either in fixed order or by index lookup, and serialize writes the element
 * only when it is present or when defaults are requested. The file annotations open the library's
 * internal serializer classes to this code.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.journey.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object FontsJsonEntitySerializer: GeneratedSerializer<JourneyConfigFontsJsonEntity> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigFontsJsonEntity", this, 1).apply {
        addElement("journey", isOptional = true)
    }

    /**
     * This is the only entry, at index 0, and it matches the descriptor's journey element.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(JourneyConfigJsonEntitySerializer.nullable)

    override fun deserialize(decoder: Decoder): JourneyConfigFontsJsonEntity {
        var bitField0 = 0
        var field0: JourneyConfigSpecificFontsJsonEntity? = null
        val classDesc = descriptor
        val compositeDecoder = decoder.beginStructure(classDesc)
        val field0Serial = JourneyConfigJsonEntitySerializer
        // Sequential decoding applies when the decoder guarantees every element in order, so index
        // 0 is read directly.
        if (compositeDecoder.decodeSequentially()) {
            field0 = compositeDecoder.decodeNullableSerializableElement(classDesc, 0, field0Serial, field0)
            bitField0 = bitField0 or 0x1
        } else {
            var index = 0
            while (index != -1) {
                // For the input {}, the first call returns -1, the loop ends, and the entity is
                // built with null fonts.
                index = compositeDecoder.decodeElementIndex(classDesc)
                when (index) {
                    -1 -> index = -1
                    0 -> {
                        // When journey appears twice, the later decode result replaces field0.
                        field0 = compositeDecoder.decodeNullableSerializableElement(classDesc, 0, field0Serial, field0)
                        bitField0 = bitField0 or 0x1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(classDesc)
        return JourneyConfigFontsJsonEntity(field0)
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigFontsJsonEntity) {
        val classDesc = descriptor
        val compositeOutput = encoder.beginStructure(classDesc)
        val field = value.specificFonts
        // A null specificFonts is left out of the output unless the encoder asks for defaults.
        if (compositeOutput.shouldEncodeElementDefault(classDesc, 0) || field != null) {
            compositeOutput.encodeNullableSerializableElement(classDesc, 0, JourneyConfigJsonEntitySerializer, field)
        }
        compositeOutput.endStructure(classDesc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
