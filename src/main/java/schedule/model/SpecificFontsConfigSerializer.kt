/*
 * Hand-written kotlinx.serialization serializer for SpecificFontsConfig that reads and writes two
 * optional nested font-family objects under the keys alphanumeric and numeric. Each element is
 * delegated to the nullable form of ScheduleConfigSpecificFontFamilyJsonEntity's serializer, so a
 * missing key yields null. serialize and deserialize both use indices 0 and 1 as fixed by the
 * descriptor. The result is built with alphanumeric first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package schedule.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object SpecificFontsConfigSerializer : GeneratedSerializer<SpecificFontsConfig> {
    /**
     * The order of the addElement calls sets the indices: alphanumeric is 0 and numeric is 1. Both
     * are marked optional, so either key may be absent.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.garlato.landador.sdk.ui.schedule.core.ScheduleConfigSpecificFontsJsonEntity",
        generatedSerializer = this,
        elementsCount = 2
    ).apply {
        addElement("alphanumeric", true)
        addElement("numeric", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Both elements share the nested serializer made nullable, which matches the encode and
        // decode calls that pass null values.
        val fontSerializer = ScheduleConfigSpecificFontFamilyJsonEntity.serializer()
        return arrayOf(fontSerializer.nullable, fontSerializer.nullable)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun serialize(
        encoder: Encoder,
        value: SpecificFontsConfig
    ) {
        // The values are read into locals first, but writing still follows index order,
        // alphanumeric (0) before numeric (1).
        val numeric = value.numeric
        val alphanumeric = value.alphanumeric
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)

        // A null element is skipped unless the format asks for defaults, in which case the null
        // itself is encoded. For example, default Json drops numeric when it is null.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || alphanumeric != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, ScheduleConfigSpecificFontFamilyJsonEntity.serializer(), alphanumeric)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || numeric != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, ScheduleConfigSpecificFontFamilyJsonEntity.serializer(), numeric)
        }

        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SpecificFontsConfig {
        val descriptor: SerialDescriptor = descriptor

        val composite = decoder.beginStructure(descriptor)
        // null serves as the starting value and is what the config receives when a key is absent.
        var alphanumeric: ScheduleConfigSpecificFontFamilyJsonEntity? = null
        var numeric: ScheduleConfigSpecificFontFamilyJsonEntity? = null
        // Bit 0 marks alphanumeric as read and bit 1 marks numeric. For example, input that
        // carries only numeric gives 0b10.
        var seenFields = 0
        // Sequential formats deliver both elements in order. null is passed as the previous value
        // because nothing has been read yet.
        if (composite.decodeSequentially()) {
            alphanumeric = composite.decodeNullableSerializableElement(descriptor, 0, ScheduleConfigSpecificFontFamilyJsonEntity.serializer(), null)
            numeric = composite.decodeNullableSerializableElement(descriptor, 1, ScheduleConfigSpecificFontFamilyJsonEntity.serializer(), null)
            seenFields = 0b0000_0011
        } else {
            var reading = true
            while (reading) {
                val nextIndex = composite.decodeElementIndex(descriptor)
                when (nextIndex) {
                    0 -> {
                        // The current value is passed as previousValue, so a key repeated in the
                        // input is decoded with the earlier result available, and the last read is
                        // the one kept.
                        alphanumeric = composite.decodeNullableSerializableElement(
                            descriptor, 0, ScheduleConfigSpecificFontFamilyJsonEntity.serializer(), alphanumeric
                        )
                        seenFields = seenFields or 0b0000_0001
                    }

                    1 -> {
                        numeric = composite.decodeNullableSerializableElement(
                            descriptor, 1, ScheduleConfigSpecificFontFamilyJsonEntity.serializer(), numeric
                        )
                        seenFields = seenFields or 0b0000_0010
                    }

                    // DECODE_DONE ends the loop. An index other than 0 or 1 throws
                    // UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> reading = false
                    else -> throw UnknownFieldException(nextIndex)
                }
            }
        }
        // endStructure must follow the last element, so the decoder consumes the end of the object
        // before the config is built.
        composite.endStructure(descriptor)

        // The arguments follow the constructor's positions: alphanumeric first, then numeric.
        return SpecificFontsConfig(alphanumeric, numeric)
    }

}
