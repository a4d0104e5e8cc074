/*
 * Reads and writes BookmarkConfigSpecificFeatureTabsAddressesJsonEntity through
 * kotlinx.serialization's internal serializer API. The descriptor lists a required boolean
 * "enabled" at index 0 and an optional, nullable "sections" at index 1, and childSerializers gives
 * the matching serializers in the same order. Decoding collects both values in locals, records
 * each read in a bit mask, closes the structure and then rejects input that lacked "enabled".
 * Encoding always writes "enabled" and writes "sections" only when it is set or the format asks
 * for defaults.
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
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

public object BookmarkConfigSpecificFeatureTabsAddressesJsonEntitySerializer :
    GeneratedSerializer<BookmarkConfigSpecificFeatureTabsAddressesJsonEntity> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigSpecificFeatureTabsAddressesJsonEntity",
        this, 2
    ).apply {
        // Marked not optional: the 0x1 bit check after decoding treats this as the one required
        // key.
        addElement("enabled", false)
        addElement("sections", true)
    }

    /**
     * These positions must line up with the descriptor's element order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        BooleanSerializer,
        BookmarkConfigSpecificFeatureTabsAddressesSectionsJsonEntity.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): BookmarkConfigSpecificFeatureTabsAddressesJsonEntity {
        // Bit mask of the elements read
        var bitMask0 = 0
        // The false start value never reaches the result, because input without "enabled" is
        // rejected after endStructure.
        var isLocalThis = false
        var isLocalSections: BookmarkConfigSpecificFeatureTabsAddressesSectionsJsonEntity? = null
        val isLocalOutput = decoder.beginStructure(descriptor)
        // On a sequential decoder both elements arrive once, in order, so both bits are set
        // without a loop.
        if (isLocalOutput.decodeSequentially()) {
            isLocalThis = isLocalOutput.decodeBooleanElement(descriptor, 0)
            bitMask0 = 0x00000001
            isLocalSections =
                isLocalOutput.decodeNullableSerializableElement(
                    descriptor,
                    1,
                    BookmarkConfigSpecificFeatureTabsAddressesSectionsJsonEntity.serializer(),
                    null
                )
            bitMask0 = bitMask0 or 0x00000002
        } else {
            var isLocalFinished = false
            while (!isLocalFinished) {
                // Keys may come in any order, and each index read sets its own bit, so
                // {"sections":null,"enabled":false} still ends with mask 0x3.
                when (val isLocalIndex = isLocalOutput.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> isLocalFinished = true
                    0 -> {
                        isLocalThis = isLocalOutput.decodeBooleanElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x00000001
                    }

                    1 -> {
                        isLocalSections =
                            isLocalOutput.decodeNullableSerializableElement(
                                descriptor,
                                1,
                                BookmarkConfigSpecificFeatureTabsAddressesSectionsJsonEntity.serializer(),
                                isLocalSections
                            )
                        bitMask0 = bitMask0 or 0x00000002
                    }

                    else -> throw UnknownFieldException(isLocalIndex)
                }
            }
        }
        isLocalOutput.endStructure(descriptor)
        // The input {"enabled":true} gives bitMask0 0x1, and both keys give 0x3; without
        // "enabled" the decode fails.
        if (bitMask0 and 0x1 == 0) throwMissingFieldException(bitMask0, 0x1, descriptor)
        return BookmarkConfigSpecificFeatureTabsAddressesJsonEntity(
            isLocalThis,
            isLocalSections
        )
    }

    override fun serialize(
        encoder: Encoder, value: BookmarkConfigSpecificFeatureTabsAddressesJsonEntity
    ) {
        val isLocalClassDesc = descriptor
        val isLocalOutput = encoder.beginStructure(isLocalClassDesc)
        val isLocalTarget0 = value.enabled
        val isLocalTarget1 = value.sections
        // There is no default check here: "enabled" has no default, so it is written every time.
        isLocalOutput.encodeBooleanElement(isLocalClassDesc, 0, isLocalTarget0)
        // Example: enabled true and sections null give {"enabled":true} when the format skips
        // defaults.
        if (isLocalOutput.shouldEncodeElementDefault(
                isLocalClassDesc,
                1
            ) || isLocalTarget1 != null
        ) {
            isLocalOutput.encodeNullableSerializableElement(
                isLocalClassDesc,
                1,
                BookmarkConfigSpecificFeatureTabsAddressesSectionsJsonEntity.serializer(),
                isLocalTarget1
            )
        }
        isLocalOutput.endStructure(isLocalClassDesc)
    }
}
