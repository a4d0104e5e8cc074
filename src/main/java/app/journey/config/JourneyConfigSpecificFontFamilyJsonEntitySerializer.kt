/*
 * Converts JourneyConfigSpecificFontFamilyJsonEntity to and from a structure of eight optional,
 * nullable font style elements. Their keys are light, light_italic, regular, italic, semi_bold,
 * semi_bold_italic, bold and bold_italic. The descriptor built in init fixes their indices 0 to 7.
 * childSerializers, deserialize and serialize all address elements by those indices, so adding,
 * moving or removing an element means changing all four places together. Every element goes
 * through JourneyConfigSpecificFontStyleJsonEntitySerializer. Absent elements decode to null, and
 * null ones are skipped on encode unless defaults are requested. No element is required, so input
 * is never rejected for a missing field.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.journey.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The object keeps only the descriptor; each decode works in local variables.
 */
@OptIn(InternalSerializationApi::class)
object JourneyConfigSpecificFontFamilyJsonEntitySerializer :
    GeneratedSerializer<JourneyConfigSpecificFontFamilyJsonEntity> {

    /**
     * Assigned once in init and reused by every call; its element order defines the indices used
     * below.
     */
    override val descriptor: SerialDescriptor

    init {
        // The count of 8 must equal the number of addElement calls that follow.
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificFontFamilyJsonEntity",
            this,
            8
        )
        // These names are the input keys. Their order gives indices 0 (light) through 7
        // (bold_italic), which deserialize maps to the camelCase constructor parameters.
        serialDescriptor.addElement("light", isOptional = true)
        serialDescriptor.addElement("light_italic", isOptional = true)
        serialDescriptor.addElement("regular", isOptional = true)
        serialDescriptor.addElement("italic", isOptional = true)
        serialDescriptor.addElement("semi_bold", isOptional = true)
        serialDescriptor.addElement("semi_bold_italic", isOptional = true)
        serialDescriptor.addElement("bold", isOptional = true)
        serialDescriptor.addElement("bold_italic", isOptional = true)

        descriptor = serialDescriptor
    }

    /**
     * Eight entries, one per element in descriptor order, each wrapped as nullable because any
     * font style may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val fontStyleSerializer = JourneyConfigSpecificFontStyleJsonEntitySerializer
        return arrayOf(
            fontStyleSerializer.nullable,
            fontStyleSerializer.nullable,
            fontStyleSerializer.nullable,
            fontStyleSerializer.nullable,
            fontStyleSerializer.nullable,
            fontStyleSerializer.nullable,
            fontStyleSerializer.nullable,
            fontStyleSerializer.nullable,
        )
    }

    override fun deserialize(decoder: Decoder): JourneyConfigSpecificFontFamilyJsonEntity {
        // One local per element, local3 for index 0 through local10 for index 7, each starting
        // null so missing keys give null properties.
        var local3: JourneyConfigSpecificFontStyleJsonEntity? = null
        var local4: JourneyConfigSpecificFontStyleJsonEntity? = null
        var local5: JourneyConfigSpecificFontStyleJsonEntity? = null
        var local6: JourneyConfigSpecificFontStyleJsonEntity? = null
        var local7: JourneyConfigSpecificFontStyleJsonEntity? = null
        var local8: JourneyConfigSpecificFontStyleJsonEntity? = null
        var local9: JourneyConfigSpecificFontStyleJsonEntity? = null
        var local10: JourneyConfigSpecificFontStyleJsonEntity? = null
        var index: Int
        var seen: Int
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        val decoder2 = descriptor
        // Sequential mode reads all eight indices in order with no previous values.
        if (input.decodeSequentially()) {
            val fontStyleSerializer = JourneyConfigSpecificFontStyleJsonEntitySerializer
            local3 = input.decodeNullableSerializableElement(decoder2, 0, fontStyleSerializer, null)
            local4 = input.decodeNullableSerializableElement(decoder2, 1, fontStyleSerializer, null)
            local5 = input.decodeNullableSerializableElement(decoder2, 2, fontStyleSerializer, null)
            local6 = input.decodeNullableSerializableElement(decoder2, 3, fontStyleSerializer, null)
            local7 = input.decodeNullableSerializableElement(decoder2, 4, fontStyleSerializer, null)
            local8 = input.decodeNullableSerializableElement(decoder2, 5, fontStyleSerializer, null)
            local9 = input.decodeNullableSerializableElement(decoder2, 6, fontStyleSerializer, null)
            local10 = input.decodeNullableSerializableElement(decoder2, 7, fontStyleSerializer, null)
            // 255 is binary 11111111, one bit for each of the eight elements.
            seen = 255
        } else {
            // In keyed mode each decoded index i sets bit 1 shl i; input with only regular and
            // bold sets 4 and 64, giving 68.
            seen = 0
            loop@ while (true) {
                // Returns -1 when the object ends; an index above 7 throws UnknownFieldException.
                index = input.decodeElementIndex(decoder2)
                when (index) {
                    -1 -> break@loop
                    0 -> {
                        // Passing local3 as the previous value hands the decoder any style read
                        // from an earlier light key.
                        local3 =
                            input.decodeNullableSerializableElement(decoder2, 0, JourneyConfigSpecificFontStyleJsonEntitySerializer, local3)
                        seen = seen or 1
                    }

                    1 -> {
                        local4 =
                            input.decodeNullableSerializableElement(decoder2, 1, JourneyConfigSpecificFontStyleJsonEntitySerializer, local4)
                        seen = seen or 2
                    }

                    2 -> {
                        local5 =
                            input.decodeNullableSerializableElement(decoder2, 2, JourneyConfigSpecificFontStyleJsonEntitySerializer, local5)
                        seen = seen or 4
                    }

                    3 -> {
                        local6 =
                            input.decodeNullableSerializableElement(decoder2, 3, JourneyConfigSpecificFontStyleJsonEntitySerializer, local6)
                        seen = seen or 8
                    }

                    4 -> {
                        local7 =
                            input.decodeNullableSerializableElement(decoder2, 4, JourneyConfigSpecificFontStyleJsonEntitySerializer, local7)
                        seen = seen or 16
                    }

                    5 -> {
                        local8 =
                            input.decodeNullableSerializableElement(decoder2, 5, JourneyConfigSpecificFontStyleJsonEntitySerializer, local8)
                        seen = seen or 32
                    }

                    6 -> {
                        local9 =
                            input.decodeNullableSerializableElement(decoder2, 6, JourneyConfigSpecificFontStyleJsonEntitySerializer, local9)
                        seen = seen or 64
                    }

                    7 -> {
                        local10 =
                            input.decodeNullableSerializableElement(decoder2, 7, JourneyConfigSpecificFontStyleJsonEntitySerializer, local10)
                        // Bit 128 is the highest of the eight and belongs to bold_italic.
                        seen = seen or 128
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // No required-field check follows since all eight elements are optional.
        input.endStructure(descriptor)
        // Named arguments map each index's local onto its property: index 1 light_italic becomes
        // lightItalic, index 4 semi_bold becomes semiBold, and so on.
        return JourneyConfigSpecificFontFamilyJsonEntity(
            light = local3,
            lightItalic = local4,
            regular = local5,
            italic = local6,
            semiBold = local7,
            semiBoldItalic = local8,
            bold = local9,
            boldItalic = local10
        )
    }

    /**
     * Writes each non-null font style, or all eight when the encoder asks for default values.
     */
    override fun serialize(
        encoder: Encoder,
        value: JourneyConfigSpecificFontFamilyJsonEntity
    ) {
        val serialDesc = descriptor
        val output = encoder.beginStructure(descriptor)
        // The same test guards all eight elements: for a family with only regular and bold set, a
        // default encoder writes just indices 2 and 6.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || value.light != null) {
            // Because the nullable element call is used, a null style is written as an explicit
            // null when defaults are requested.
            output.encodeNullableSerializableElement(serialDesc, 0, JourneyConfigSpecificFontStyleJsonEntitySerializer, value.light)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 1) || value.lightItalic != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                1,
                JourneyConfigSpecificFontStyleJsonEntitySerializer,
                value.lightItalic
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 2) || value.regular != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                2,
                JourneyConfigSpecificFontStyleJsonEntitySerializer,
                value.regular
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 3) || value.italic != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                3,
                JourneyConfigSpecificFontStyleJsonEntitySerializer,
                value.italic
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 4) || value.semiBold != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                4,
                JourneyConfigSpecificFontStyleJsonEntitySerializer,
                value.semiBold
            )
        }
        if (output.shouldEncodeElementDefault(
                serialDesc,
                5
            ) || value.semiBoldItalic != null
        ) {
            output.encodeNullableSerializableElement(
                serialDesc,
                5,
                JourneyConfigSpecificFontStyleJsonEntitySerializer,
                value.semiBoldItalic
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 6) || value.bold != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                6,
                JourneyConfigSpecificFontStyleJsonEntitySerializer,
                value.bold
            )
        }
        if (output.shouldEncodeElementDefault(
                serialDesc,
                7
            ) || value.boldItalic != null
        ) {
            output.encodeNullableSerializableElement(
                serialDesc,
                7,
                JourneyConfigSpecificFontStyleJsonEntitySerializer,
                value.boldItalic
            )
        }
        // Closes the structure opened at the start of serialize; every element write must come
        // before it.
        output.endStructure(descriptor)
    }
}
