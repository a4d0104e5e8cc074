/*
 * Serializes and deserializes the transports tab entity, made of a required enabled boolean and an
 * optional, nullable sections object. The descriptor fixes element indices 0 and 1, and
 * childSerializers, deserialize and serialize all rely on that same order. Decoding either reads
 * both elements in sequence or loops over the indices the decoder reports, recording each element
 * seen in a bit mask, then rejects input that lacks enabled. The file-level suppression is what
 * allows calls to the library's internal GeneratedSerializer, descriptor class and missing-field
 * helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package bookmark.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object BookmarkConfigSpecificFeatureTabsTransportsJsonEntitySerializer : GeneratedSerializer<BookmarkConfigSpecificFeatureTabsTransportsJsonEntity> {
    /**
     * The boolean in addElement marks optionality: enabled is required (false) and sections is
     * optional (true); the 2 is the element count.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigSpecificFeatureTabsTransportsJsonEntity", this, 2).also {
        it.addElement("enabled", false)
        it.addElement("sections", true)
    }

    /**
     * The entries must follow the descriptor's index order; sections is wrapped in nullable so an
     * explicit JSON null decodes.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer(), BookmarkConfigSpecificFeatureTabsTransportsSectionsJsonEntity.serializer().nullable)

    override fun deserialize(decoder: Decoder): BookmarkConfigSpecificFeatureTabsTransportsJsonEntity {
        val descriptor = this.descriptor
        val job: CompositeDecoder = decoder.beginStructure(descriptor)
        var flag = true
        var enabled = false
        // Bit set of the elements that were present in the input
        var mask: Int
        var sections: BookmarkConfigSpecificFeatureTabsTransportsSectionsJsonEntity?
        if (job.decodeSequentially()) {
            enabled = job.decodeBooleanElement(descriptor, 0)
            sections = job.decodeNullableSerializableElement(descriptor, 1, BookmarkConfigSpecificFeatureTabsTransportsSectionsJsonEntity.serializer(), null)
            mask = 3
        } else {
            sections = null
            mask = 0

            while (flag) {
                // -1 is the decoder's done signal and ends the loop; index 0 sets mask bit 1 and
                // index 1 sets bit 2.
                val index = job.decodeElementIndex(descriptor)
                if (index == -1) {
                    flag = false
                } else if (index == 0) {
                    enabled = job.decodeBooleanElement(descriptor, 0)
                    mask = mask or 1
                } else if (index == 1) {
                    sections = job.decodeNullableSerializableElement(descriptor, 1, BookmarkConfigSpecificFeatureTabsTransportsSectionsJsonEntity.serializer(), sections)
                    mask = mask or 2
                } else {
                    throw UnknownFieldException(index)
                }
            }
        }

        // The structure is closed before the required check, so the decoder finishes the object
        // even when decoding then fails.
        job.endStructure(descriptor)
        // "enabled" is required
        if ((mask and 1) != 1) {
            // For example, input holding only sections gives mask 2; 2 and 1 is 0, so the helper
            // throws, reporting enabled as missing.
            throwMissingFieldException(mask, 1, descriptor)
        }
        return BookmarkConfigSpecificFeatureTabsTransportsJsonEntity(enabled, sections)
    }

    override fun serialize(encoder: Encoder, value: BookmarkConfigSpecificFeatureTabsTransportsJsonEntity) {
        val descriptor = this.descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        val enabled = value.enabled
        val sections = value.sections
        composite.encodeBooleanElement(descriptor, 0, enabled)
        // A null sections is left out unless the format asks for defaults to be encoded.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || sections != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, BookmarkConfigSpecificFeatureTabsTransportsSectionsJsonEntity.serializer(), sections)
        }
        composite.endStructure(descriptor)
    }

}
