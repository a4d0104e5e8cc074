/*
 * Declares a font family of eight optional styles and a hand-written kotlinx serializer that
 * behaves like a plugin-generated one. The descriptor lists the eight JSON names at indexes 0 to
 * 7. The same index picks the child serializer, the decoding branch and the encoding slot, so all
 * four places must keep the constructor's order. Decoding collects each element into a local
 * variable and builds the object once at the end. Encoding writes each style through
 * ScheduleConfigSpecificFontStyleSerializer.
 */
package schedule.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Every font style is optional: a missing element stays null and null elements are only written when defaults are encoded

@Serializable(with = ScheduleConfigSpecificFontFamilyJsonEntitySerializer::class)
internal data class ScheduleConfigSpecificFontFamilyJsonEntity(
    val light: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    @SerialName("light_italic")
    val lightItalic: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    val regular: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    val italic: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    @SerialName("semi_bold")
    val semiBold: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    @SerialName("semi_bold_italic")
    val semiBoldItalic: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    val bold: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    @SerialName("bold_italic")
    val boldItalic: ScheduleConfigSpecificFontStyleJsonEntity? = null
)


/**
 * Implements GeneratedSerializer so that the descriptor can ask this object for its child
 * serializers. The opt-in is needed because that interface and PluginGeneratedSerialDescriptor are
 * internal serialization API.
 */
@OptIn(InternalSerializationApi::class)
internal object ScheduleConfigSpecificFontFamilyJsonEntitySerializer : GeneratedSerializer<ScheduleConfigSpecificFontFamilyJsonEntity> {
    /**
     * Returns one nullable style serializer per element, in descriptor index order. The nullable
     * wrapper matches the nullable properties, so a JSON null is accepted for any style.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            ScheduleConfigSpecificFontStyleSerializer.nullable,
            ScheduleConfigSpecificFontStyleSerializer.nullable,
            ScheduleConfigSpecificFontStyleSerializer.nullable,
            ScheduleConfigSpecificFontStyleSerializer.nullable,
            ScheduleConfigSpecificFontStyleSerializer.nullable,
            ScheduleConfigSpecificFontStyleSerializer.nullable,
            ScheduleConfigSpecificFontStyleSerializer.nullable,
            ScheduleConfigSpecificFontStyleSerializer.nullable
        )
    }

    /**
     * Describes eight elements under this serial name. The count passed must equal the number of
     * addElement calls below, because each call takes the next index.
     */
    override val descriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.ui.schedule.core.ScheduleConfigSpecificFontFamilyJsonEntity", this, 8).apply {
            // The second argument marks each element optional in the descriptor, which matches the
            // null defaults; this deserializer itself never checks for absent keys.
            addElement("light", true)
            addElement("light_italic", true)
            addElement("regular", true)
            addElement("italic", true)
            addElement("semi_bold", true)
            addElement("semi_bold_italic", true)
            addElement("bold", true)
            addElement("bold_italic", true)
    }

    /**
     * Collects values into eight locals that start as null and builds the entity only after the
     * structure is closed. Example: for input with only a "bold" object, the decoder yields index
     * 6 and then DECODE_DONE, so bold is set and the other seven stay null.
     */
    override fun deserialize(decoder: Decoder): ScheduleConfigSpecificFontFamilyJsonEntity {
        val desc = descriptor
        val compositeDecoder = decoder.beginStructure(desc)
        var light: ScheduleConfigSpecificFontStyleJsonEntity? = null
        var lightItalic: ScheduleConfigSpecificFontStyleJsonEntity? = null
        var regular: ScheduleConfigSpecificFontStyleJsonEntity? = null
        var italic: ScheduleConfigSpecificFontStyleJsonEntity? = null
        var semiBold: ScheduleConfigSpecificFontStyleJsonEntity? = null
        var semiBoldItalic: ScheduleConfigSpecificFontStyleJsonEntity? = null
        var bold: ScheduleConfigSpecificFontStyleJsonEntity? = null
        var boldItalic: ScheduleConfigSpecificFontStyleJsonEntity? = null

        // Formats that report sequential decoding deliver every element in descriptor order
        // without indexes, so all eight are read in a fixed order from 0 to 7.
        if (compositeDecoder.decodeSequentially()) {
            light = compositeDecoder.decodeNullableSerializableElement(desc, 0, ScheduleConfigSpecificFontStyleSerializer, light)
            lightItalic = compositeDecoder.decodeNullableSerializableElement(desc, 1, ScheduleConfigSpecificFontStyleSerializer, lightItalic)
            regular = compositeDecoder.decodeNullableSerializableElement(desc, 2, ScheduleConfigSpecificFontStyleSerializer, regular)
            italic = compositeDecoder.decodeNullableSerializableElement(desc, 3, ScheduleConfigSpecificFontStyleSerializer, italic)
            semiBold = compositeDecoder.decodeNullableSerializableElement(desc, 4, ScheduleConfigSpecificFontStyleSerializer, semiBold)
            semiBoldItalic = compositeDecoder.decodeNullableSerializableElement(desc, 5, ScheduleConfigSpecificFontStyleSerializer, semiBoldItalic)
            bold = compositeDecoder.decodeNullableSerializableElement(desc, 6, ScheduleConfigSpecificFontStyleSerializer, bold)
            boldItalic = compositeDecoder.decodeNullableSerializableElement(desc, 7, ScheduleConfigSpecificFontStyleSerializer, boldItalic)
        } else {
            // Otherwise the decoder names each element by its index as it appears, in any order,
            // until DECODE_DONE ends the loop.
            loop@ while (true) {
                // An index outside 0 to 7 falls to the else branch and throws
                // UnknownFieldException.
                when (val i = compositeDecoder.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    // Each branch passes the current local as the previous value, so a repeated
                    // key reaches the decoder together with what was read before.
                    0 -> {
                        light = compositeDecoder.decodeNullableSerializableElement(desc, i, ScheduleConfigSpecificFontStyleSerializer, light)
                    }
                    1 -> {
                        lightItalic = compositeDecoder.decodeNullableSerializableElement(desc, i, ScheduleConfigSpecificFontStyleSerializer, lightItalic)
                    }
                    2 -> {
                        regular = compositeDecoder.decodeNullableSerializableElement(desc, i, ScheduleConfigSpecificFontStyleSerializer, regular)
                    }
                    3 -> {
                        italic = compositeDecoder.decodeNullableSerializableElement(desc, i, ScheduleConfigSpecificFontStyleSerializer, italic)
                    }
                    4 -> {
                        semiBold = compositeDecoder.decodeNullableSerializableElement(desc, i, ScheduleConfigSpecificFontStyleSerializer, semiBold)
                    }
                    5 -> {
                        semiBoldItalic = compositeDecoder.decodeNullableSerializableElement(desc, i, ScheduleConfigSpecificFontStyleSerializer, semiBoldItalic)
                    }
                    6 -> {
                        bold = compositeDecoder.decodeNullableSerializableElement(desc, i, ScheduleConfigSpecificFontStyleSerializer, bold)
                    }
                    7 -> {
                        boldItalic = compositeDecoder.decodeNullableSerializableElement(desc, i, ScheduleConfigSpecificFontStyleSerializer, boldItalic)
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }

        // endStructure pairs with beginStructure, so the decoder leaves the object and can
        // continue with the enclosing input.
        compositeDecoder.endStructure(desc)

        // Arguments follow the constructor order, which is also the descriptor order.
        return ScheduleConfigSpecificFontFamilyJsonEntity(light, lightItalic, regular, italic, semiBold, semiBoldItalic, bold, boldItalic)
    }

    /**
     * Writes each style at its descriptor index. Example: with only regular set and defaults off,
     * only the regular key at index 2 is written.
     */
    override fun serialize(encoder: Encoder, value: ScheduleConfigSpecificFontFamilyJsonEntity) {
        val compositeEncoder = encoder.beginStructure(descriptor)

        // Either the default check or a non-null value lets an element through, so a non-null
        // style is always written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.light != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 0, ScheduleConfigSpecificFontStyleSerializer, value.light)
        }

        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.lightItalic != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 1, ScheduleConfigSpecificFontStyleSerializer, value.lightItalic)
        }

        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.regular != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 2, ScheduleConfigSpecificFontStyleSerializer, value.regular)
        }

        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.italic != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 3, ScheduleConfigSpecificFontStyleSerializer, value.italic)
        }

        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || value.semiBold != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 4, ScheduleConfigSpecificFontStyleSerializer, value.semiBold)
        }

        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 5) || value.semiBoldItalic != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 5, ScheduleConfigSpecificFontStyleSerializer, value.semiBoldItalic)
        }

        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 6) || value.bold != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 6, ScheduleConfigSpecificFontStyleSerializer, value.bold)
        }

        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 7) || value.boldItalic != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 7, ScheduleConfigSpecificFontStyleSerializer, value.boldItalic)
        }

        // Closes the object after all eight checks; elements appear in the output in index order.
        compositeEncoder.endStructure(descriptor)
    }
}
