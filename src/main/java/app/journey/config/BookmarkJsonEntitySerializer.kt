/*
 * Serializes and deserializes the bookmark feature entity with kotlinx, which has a required
 * enabled flag and an optional display object handled by FeaturesBookmarkDisplaySerializer. The
 * descriptor fixes the order of the elements, and childSerializers lists the matching serializer
 * for each index. deserialize fills locals and a presence mask before it builds the entity, and
 * serialize writes the elements in the same index order. The file-level suppressions and opt-in
 * let the code reach the library's internal serializer API.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.journey.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object BookmarkJsonEntitySerializer: GeneratedSerializer<JourneyConfigSpecificFeaturesBookmarkJsonEntity> {
    /**
     * Both deserialize and serialize use the element indices 0 and 1 set here, so reordering the
     * addElement calls would shift them.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificFeaturesBookmarkJsonEntity", this, 2).apply {
        addElement("enabled", isOptional = false)
        addElement("display", isOptional = true)
    }

    /**
     * Array positions must match the descriptor indices: Boolean for enabled at 0, and the
     * nullable display serializer at 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer(), FeaturesBookmarkDisplaySerializer.nullable)

    override fun deserialize(decoder: Decoder): JourneyConfigSpecificFeaturesBookmarkJsonEntity {
        // Mask bits are 0x1 for enabled and 0x2 for display. If enabled is missing, 0x1 stays
        // clear, so decoding throws instead of taking the false placeholder.
        var bitField0 = 0
        var field0 = false
        var field1: BookmarkDisplayJsonEntity? = null
        val classDesc = descriptor
        val compositeDecoder = decoder.beginStructure(classDesc)
        val field1Serial = FeaturesBookmarkDisplaySerializer
        // The decoder chooses sequential mode when it promises every element in index order, so
        // both elements are read without looking up indices.
        if (compositeDecoder.decodeSequentially()) {
            field0 = compositeDecoder.decodeBooleanElement(classDesc, 0)
            bitField0 = bitField0 or 0x1
            field1 = compositeDecoder.decodeNullableSerializableElement(classDesc, 1, field1Serial, field1)
            bitField0 = bitField0 or 0x2
        } else {
            var index = 0
            while (index != -1) {
                // A repeated key overwrites the earlier local value, and -1 marks the end of the
                // object and stops the loop.
                index = compositeDecoder.decodeElementIndex(classDesc)
                when (index) {
                    -1 -> index = -1
                    0 -> {
                        field0 = compositeDecoder.decodeBooleanElement(classDesc, 0)
                        bitField0 = bitField0 or 0x1
                    }
                    1 -> {
                        field1 = compositeDecoder.decodeNullableSerializableElement(classDesc, 1, field1Serial, field1)
                        bitField0 = bitField0 or 0x2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(classDesc)
        // This check runs after endStructure, so an object without enabled, such as
        // {"display":null}, is read in full and then rejected with mask 0x2.
        if (bitField0 and 0x1 == 0) throwMissingFieldException(bitField0, 0x1, classDesc)
        return JourneyConfigSpecificFeaturesBookmarkJsonEntity(field0, field1)
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigSpecificFeaturesBookmarkJsonEntity) {
        val classDesc = descriptor
        val compositeOutput = encoder.beginStructure(classDesc)
        val field = value.enabled
        val field0 = value.display
        compositeOutput.encodeBooleanElement(classDesc, 0, field)
        // display is left out when it is null unless the format asks for defaults to be encoded,
        // while enabled above is always written.
        if (compositeOutput.shouldEncodeElementDefault(classDesc, 1) || field0 != null) {
            compositeOutput.encodeNullableSerializableElement(classDesc, 1, FeaturesBookmarkDisplaySerializer, field0)
        }
        compositeOutput.endStructure(classDesc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
