/*
 * Reads and writes BookmarkConfigFontsJsonEntity through kotlinx.serialization's internal
 * serializer API, which the file-level suppression and opt-in make reachable. Its descriptor
 * declares one optional element, "bookmark", and BookmarkConfigSpecificFontsJsonEntitySerializer
 * handles that element's value when reading and when writing. Decoding fills a local from the
 * decoder and builds the entity only after endStructure. Encoding writes the element only when it
 * is set or the format asks for defaults.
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

internal object BookmarkConfigFontsJsonEntitySerializer :
    GeneratedSerializer<BookmarkConfigFontsJsonEntity> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigFontsJsonEntity",
            this,
            1).apply {
            // Optional, so input without this key still decodes, with specificFonts left null.
            addElement("bookmark", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(BookmarkConfigSpecificFontsJsonEntitySerializer.nullable)

    override fun deserialize(decoder: Decoder): BookmarkConfigFontsJsonEntity {
        // Bit mask of the elements read
        var bitMask0 = 0
        var isLocalSpecificFonts: BookmarkConfigSpecificFontsJsonEntity? = null
        val isLocalOutput = decoder.beginStructure(descriptor)
        // A sequential decoder hands over the single element once, in index order, so no index
        // loop is needed.
        if (isLocalOutput.decodeSequentially()) {
            isLocalSpecificFonts = isLocalOutput.decodeNullableSerializableElement(
                descriptor, 0, BookmarkConfigSpecificFontsJsonEntitySerializer, null
            )
            bitMask0 = 0x00000001
        } else {
            var isLocalFinished = false
            while (!isLocalFinished) {
                when (val isLocalIndex = isLocalOutput.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> isLocalFinished = true
                    0 -> {
                        // The value read so far is passed in as the previous value for a repeated
                        // key.
                        isLocalSpecificFonts = isLocalOutput.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            BookmarkConfigSpecificFontsJsonEntitySerializer,
                            isLocalSpecificFonts
                        )
                        bitMask0 = bitMask0 or 0x00000001
                    }

                    else -> throw UnknownFieldException(isLocalIndex)
                }
            }
        }
        // Every branch above reaches this point, and the structure is closed before the entity is
        // built.
        isLocalOutput.endStructure(descriptor)
        return BookmarkConfigFontsJsonEntity(isLocalSpecificFonts)
    }

    override fun serialize(encoder: Encoder, value: BookmarkConfigFontsJsonEntity) {
        val isLocalClassDesc = descriptor
        val isLocalOutput = encoder.beginStructure(isLocalClassDesc)
        val isLocalTarget0 = value.specificFonts
        // With specificFonts null and a format that skips defaults, nothing is written inside the
        // object, giving {}.
        if (isLocalOutput.shouldEncodeElementDefault(isLocalClassDesc, 0) || isLocalTarget0 != null) {
            isLocalOutput.encodeNullableSerializableElement(
                isLocalClassDesc, 0, BookmarkConfigSpecificFontsJsonEntitySerializer, isLocalTarget0
            )
        }
        isLocalOutput.endStructure(isLocalClassDesc)
    }
}
