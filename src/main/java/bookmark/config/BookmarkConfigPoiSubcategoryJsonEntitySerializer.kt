/*
 * Converts a POI subcategory entity to and from a three-element structure (name_res, icon_res,
 * types) with kotlinx.serialization. The descriptor built in init fixes element indexes 0 to 2,
 * and deserialize, serialize and childSerializers all depend on them, so their order must stay in
 * step. Decoding uses either one sequential pass or a loop driven by element indexes. It records
 * each element that arrives in a bit mask and rejects input that lacks any element. Encoding
 * writes all three elements in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package bookmark.config

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
public object BookmarkConfigPoiSubcategoryJsonEntitySerializer : GeneratedSerializer<BookmarkConfigPoiSubcategoryJsonEntity> {
    /**
     * Assigned exactly once in init, before any decode or encode call reads it.
     */
    override val descriptor: SerialDescriptor

    init {
        // Declares three elements. The false flag on each marks it as not optional, so the
        // missing-field check below requires all of them.
        val serialDesc = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigPoiSubcategoryJsonEntity", this, 3)
        serialDesc.addElement("name_res", false)
        serialDesc.addElement("icon_res", false)
        serialDesc.addElement("types", false)
        descriptor = serialDesc
    }

    /**
     * Order must match the element indexes; index 2 is the list serializer of the entity's types.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        ListSerializer(String.serializer()),
    )

    override fun deserialize(decoder: Decoder): BookmarkConfigPoiSubcategoryJsonEntity {
        val `$dec` = decoder.beginStructure(descriptor)
        var nameRes: String? = null
        var iconRes: String? = null
        var types: List<String>? = null
        // Bit 0 marks nameRes, bit 1 marks iconRes and bit 2 marks types, so 7 (1|2|4) means every
        // element was read.
        var seen = 0
        // When the format promises that all elements come complete and in index order, they are
        // read directly without asking for indexes.
        if (`$dec`.decodeSequentially()) {
            nameRes = `$dec`.decodeStringElement(descriptor, 0)
            iconRes = `$dec`.decodeStringElement(descriptor, 1)
            types = `$dec`.decodeSerializableElement(descriptor, 2, ListSerializer(String.serializer()), null)
            seen = 7
        } else {
            var done0 = false
            while (!done0) {
                // An index of -1 ends the structure, and an index outside 0 to 2 throws
                // UnknownFieldException.
                val index = `$dec`.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> done0 = true
                    0 -> {
                        nameRes = `$dec`.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        iconRes = `$dec`.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        // The current list is passed as the previous value, so a repeated types
                        // key goes to the list serializer together with what was read before,
                        // while repeated name or icon keys just overwrite.
                        types = `$dec`.decodeSerializableElement(descriptor, 2, ListSerializer(String.serializer()), types)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed only after every element has been consumed.
        `$dec`.endStructure(descriptor)
        // All three elements are required
        if ((seen and 7) != 7) {
            throwMissingFieldException(seen, 7, descriptor)
        }
        return BookmarkConfigPoiSubcategoryJsonEntity(
            nameRes = nameRes!!,
            iconRes = iconRes!!,
            types = types!!,
        )
    }

    /**
     * All three elements are written every time, because none of them has a default that could be
     * skipped.
     */
    override fun serialize(encoder: Encoder, value: BookmarkConfigPoiSubcategoryJsonEntity) {
        val `$output` = encoder.beginStructure(descriptor)
        `$output`.encodeStringElement(descriptor, 0, value.nameRes)
        `$output`.encodeStringElement(descriptor, 1, value.iconRes)
        `$output`.encodeSerializableElement(descriptor, 2, ListSerializer(String.serializer()), value.types)
        `$output`.endStructure(descriptor)
    }

    /**
     * The entity has no type parameters, so there are no type-parameter serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
