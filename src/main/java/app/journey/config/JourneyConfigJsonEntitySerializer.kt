/*
 * Converts JourneyConfigSpecificFontsJsonEntity to and from a structure with two optional,
 * nullable elements, "alphanumeric" and "numeric". Each element is delegated to
 * JourneyConfigSpecificFontFamilyJsonEntitySerializer. Decoding builds the two values and leaves
 * an element null when its key is absent, so no field is ever reported missing. Encoding writes an
 * element only when it is non-null or when the format asks for default values, so an entity with
 * both fields null can produce an empty structure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.journey.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object JourneyConfigJsonEntitySerializer : GeneratedSerializer<JourneyConfigSpecificFontsJsonEntity> {
    /**
     * Element index 0 is "alphanumeric" and index 1 is "numeric". Both are marked optional because
     * an absent key decodes to null.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificFontsJsonEntity", this, 2).apply {
            addElement("alphanumeric", isOptional = true)
            addElement("numeric", isOptional = true)
        }

    /**
     * Both children are wrapped with nullable so that the descriptor reports explicit nulls as
     * allowed.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        JourneyConfigSpecificFontFamilyJsonEntitySerializer.nullable,
        JourneyConfigSpecificFontFamilyJsonEntitySerializer.nullable,
    )

    override fun deserialize(decoder: Decoder): JourneyConfigSpecificFontsJsonEntity {
        val descriptor = descriptor
        val decoder = decoder.beginStructure(descriptor)
        var alphanumeric: JourneyConfigSpecificFontFamilyJsonEntity? = null
        var numeric: JourneyConfigSpecificFontFamilyJsonEntity? = null

        // The sequential path reads both elements in index order and passes null as the previous
        // value, since nothing has been read yet.
        if (decoder.decodeSequentially()) {
            alphanumeric = decoder.decodeNullableSerializableElement(
                descriptor,
                0,
                JourneyConfigSpecificFontFamilyJsonEntitySerializer,
                null,
            )
            numeric = decoder.decodeNullableSerializableElement(
                descriptor,
                1,
                JourneyConfigSpecificFontFamilyJsonEntitySerializer,
                null,
            )
        } else {
            var isRunning = true
            while (isRunning) {
                // In the keyed path, the value read so far for the same index is passed as the
                // previous value, so a repeated key reaches the decoder with the earlier result.
                // An unknown index throws UnknownFieldException.
                when (val index = decoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> isRunning = false
                    0 -> alphanumeric = decoder.decodeNullableSerializableElement(
                        descriptor,
                        0,
                        JourneyConfigSpecificFontFamilyJsonEntitySerializer,
                        alphanumeric,
                    )
                    1 -> numeric = decoder.decodeNullableSerializableElement(
                        descriptor,
                        1,
                        JourneyConfigSpecificFontFamilyJsonEntitySerializer,
                        numeric,
                    )
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // endStructure must run after every element has been consumed and before the entity is
        // built, closing the structure that beginStructure opened.
        decoder.endStructure(descriptor)

        return JourneyConfigSpecificFontsJsonEntity(
            alphanumeric = alphanumeric,
            numeric = numeric,
        )
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigSpecificFontsJsonEntity) {
        // Both fields are read before the structure opens. Output order still follows the element
        // indexes, not this read order.
        val numeric = value.numeric
        val alphanumeric = value.alphanumeric

        val descriptor = descriptor
        val encoder = encoder.beginStructure(descriptor)

        // For example, with alphanumeric null and numeric set, only index 1 is written when
        // defaults are not requested.
        if (encoder.shouldEncodeElementDefault(descriptor, 0) || alphanumeric != null) {
            encoder.encodeNullableSerializableElement(
                descriptor,
                0,
                JourneyConfigSpecificFontFamilyJsonEntitySerializer,
                alphanumeric,
            )
        }

        // The same rule applies to numeric: a null value is written only when the format asks for
        // default values.
        if (encoder.shouldEncodeElementDefault(descriptor, 1) || numeric != null) {
            encoder.encodeNullableSerializableElement(
                descriptor,
                1,
                JourneyConfigSpecificFontFamilyJsonEntitySerializer,
                numeric,
            )
        }

        encoder.endStructure(descriptor)
    }
}
