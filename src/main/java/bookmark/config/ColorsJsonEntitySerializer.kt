/*
 * Reads and writes BookmarkColorsJsonEntity through kotlinx.serialization using a hand-written
 * serializer with one optional element, "bookmark", which holds a SpecificColorsJsonEntity or
 * null. Decoding reads that element in order or by index, then builds the entity from whatever was
 * read. Encoding writes the element only when the format asks for defaults or the value is
 * non-null. The file-level suppression silences visibility errors so the internal plugin classes
 * imported below compile.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package bookmark.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object ColorsJsonEntitySerializer : GeneratedSerializer<BookmarkColorsJsonEntity> {
    /**
     * The true flag marks "bookmark" optional, so input without that key decodes to a null
     * specificColors instead of failing.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigColorsJsonEntity", this, 1)
            .apply { addElement("bookmark", true) }

    /**
     * The nullable wrapper matches element 0, which may hold an explicit JSON null.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(SpecificColorsJsonEntity.serializer().nullable)

    override fun deserialize(decoder: Decoder): BookmarkColorsJsonEntity {
        var bookmark: SpecificColorsJsonEntity? = null
        decoder.beginStructure(descriptor).apply {
            // In sequential mode the decoder promises elements in declaration order, so element 0
            // is read once without asking for an index.
            if (decodeSequentially()) bookmark =
                decodeNullableSerializableElement(descriptor, 0, SpecificColorsJsonEntity.serializer(), bookmark)
            else {
                var reading = true
                while (reading) {
                    // A key that never appears leaves bookmark null; an index other than 0 is
                    // rejected.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> reading = false
                        0 -> bookmark =
                            decodeNullableSerializableElement(descriptor, 0, SpecificColorsJsonEntity.serializer(), bookmark)
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            endStructure(descriptor)
        }
        return BookmarkColorsJsonEntity(specificColors = bookmark)
    }

    override fun serialize(encoder: Encoder, value: BookmarkColorsJsonEntity) {
        val serialDescriptor = descriptor
        val compositeEncoder = encoder.beginStructure(serialDescriptor)
        compositeEncoder.run {
            val bookmark = value.specificColors
            // With a Json instance whose encodeDefaults is false, a null bookmark is left out;
            // otherwise it is written as null.
            if (shouldEncodeElementDefault(serialDescriptor, 0) || bookmark != null)
                encodeNullableSerializableElement(serialDescriptor, 0, SpecificColorsJsonEntity.serializer(), bookmark)
        }
        compositeEncoder.endStructure(serialDescriptor)
    }
}
