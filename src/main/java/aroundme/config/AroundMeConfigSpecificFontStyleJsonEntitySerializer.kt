/*
 * Reads and writes AroundMeConfigSpecificFontStyleJsonEntity through kotlinx.serialization as a
 * structure with one required string element, "font_res", mapped to fontRes. The descriptor
 * declares that single element at index 0, and deserialize, serialize and childSerializers all
 * address it by that index. Decoding uses a one-bit mask to track whether the element was read and
 * fails when it was not; encoding always writes it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package aroundme.config

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.ExperimentalSerializationApi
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

/**
 * @suppress
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object AroundMeConfigSpecificFontStyleJsonEntitySerializer: GeneratedSerializer<AroundMeConfigSpecificFontStyleJsonEntity> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigSpecificFontStyleJsonEntity",
        generatedSerializer = this,
        elementsCount = 1
    ).apply {
        // Because this element is required, input with no font_res key throws
        // MissingFieldException rather than yielding the empty placeholder.
        addElement("font_res", isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer())
    }

    override fun deserialize(decoder: Decoder): AroundMeConfigSpecificFontStyleJsonEntity {
        val structuredDecoder = decoder.beginStructure(descriptor)
        var seenMask = 0
        var slot0 = ""
        // Sequential decoding reads the one element directly and marks it as seen.
        if (structuredDecoder.decodeSequentially()) {
            slot0 = structuredDecoder.decodeStringElement(descriptor, 0)
            seenMask = 1
        } else {
            // The loop runs until DECODE_DONE; any index other than 0 throws
            // UnknownFieldException, and a repeated font_res keeps the last value.
            loop@ while (true) {
                when (val elementIndex = structuredDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        slot0 = structuredDecoder.decodeStringElement(descriptor, 0)
                        seenMask = seenMask or 0x1
                    }

                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        structuredDecoder.endStructure(descriptor)
        // For example, {"font_res":"x"} sets the mask to 1 and yields fontRes "x", while {} leaves
        // the mask at 0 and throws.
        return AroundMeConfigSpecificFontStyleJsonEntity(
            fontRes = if (seenMask and 1 == 0) throw MissingFieldException("font_res", descriptor.serialName) else slot0,
        )
    }

    override fun serialize(encoder: Encoder, value: AroundMeConfigSpecificFontStyleJsonEntity) {
        val structuredEncoder = encoder.beginStructure(descriptor)
        structuredEncoder.encodeStringElement(descriptor, 0, value.fontRes)
        structuredEncoder.endStructure(descriptor)
    }
}
