/*
 * Reads and writes BookmarkConfigSpecificFontsJsonEntity through kotlinx.serialization's internal
 * serializer API. Its descriptor holds two optional elements, "alphanumeric" at index 0 and
 * "numeric" at index 1. Both are nullable BookmarkFontFamilyConfig values, read and written with
 * that class's serializer. Decoding reads into two locals and builds the entity only after
 * endStructure, so either key can be missing. Encoding writes each key separately, only when it is
 * set or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package bookmark.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object BookmarkConfigSpecificFontsJsonEntitySerializer :
    GeneratedSerializer<BookmarkConfigSpecificFontsJsonEntity> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigSpecificFontsJsonEntity",
            this,
            2).apply {
            // Both keys are optional, so {} decodes to an entity with both fonts null.
            addElement("alphanumeric", true)
            addElement("numeric", true)
        }

    /**
     * The order matches the descriptor: index 0 for alphanumeric, index 1 for numeric.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        BookmarkFontFamilyConfig.serializer().nullable, BookmarkFontFamilyConfig.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): BookmarkConfigSpecificFontsJsonEntity {
        // Bit mask of the elements read
        var bitMask0 = 0
        // isLocalThis carries alphanumeric and isLocalOther carries numeric into the constructor,
        // in that order.
        var isLocalThis: BookmarkFontFamilyConfig? = null
        var isLocalOther: BookmarkFontFamilyConfig? = null
        val isLocalOutput = decoder.beginStructure(descriptor)
        // A sequential decoder supplies both elements once each, in index order, with no previous
        // value.
        if (isLocalOutput.decodeSequentially()) {
            isLocalThis = isLocalOutput.decodeNullableSerializableElement(
                descriptor, 0, BookmarkFontFamilyConfig.serializer(), null
            )
            bitMask0 = 0x00000001
            isLocalOther = isLocalOutput.decodeNullableSerializableElement(
                descriptor, 1, BookmarkFontFamilyConfig.serializer(), null
            )
            bitMask0 = bitMask0 or 0x00000002
        } else {
            var isLocalFinished = false
            while (!isLocalFinished) {
                // Keys may arrive in any order, and each index updates only its own local, passing
                // the value read so far as the previous value.
                when (val isLocalIndex = isLocalOutput.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> isLocalFinished = true
                    0 -> {
                        isLocalThis = isLocalOutput.decodeNullableSerializableElement(
                            descriptor, 0, BookmarkFontFamilyConfig.serializer(), isLocalThis
                        )
                        bitMask0 = bitMask0 or 0x00000001
                    }

                    1 -> {
                        isLocalOther = isLocalOutput.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            BookmarkFontFamilyConfig.serializer(),
                            isLocalOther
                        )
                        bitMask0 = bitMask0 or 0x00000002
                    }

                    else -> throw UnknownFieldException(isLocalIndex)
                }
            }
        }
        isLocalOutput.endStructure(descriptor)
        // Example: {"numeric":{...}} leaves alphanumeric null and fills numeric.
        return BookmarkConfigSpecificFontsJsonEntity(isLocalThis, isLocalOther)
    }

    override fun serialize(encoder: Encoder, value: BookmarkConfigSpecificFontsJsonEntity) {
        val isLocalClassDesc = descriptor
        val isLocalOutput = encoder.beginStructure(isLocalClassDesc)
        val isLocalTarget0 = value.alphanumeric
        val isLocalTarget1 = value.numeric
        // The two elements are checked separately, so alphanumeric null with numeric set writes
        // only "numeric" when the format skips defaults.
        if (isLocalOutput.shouldEncodeElementDefault(isLocalClassDesc, 0) || isLocalTarget0 != null) {
            isLocalOutput.encodeNullableSerializableElement(
                isLocalClassDesc, 0, BookmarkFontFamilyConfig.serializer(), isLocalTarget0
            )
        }
        if (isLocalOutput.shouldEncodeElementDefault(isLocalClassDesc, 1) || isLocalTarget1 != null) {
            isLocalOutput.encodeNullableSerializableElement(
                isLocalClassDesc, 1, BookmarkFontFamilyConfig.serializer(), isLocalTarget1
            )
        }
        isLocalOutput.endStructure(isLocalClassDesc)
    }
}
