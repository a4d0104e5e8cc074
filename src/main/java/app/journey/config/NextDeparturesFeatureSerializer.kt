/*
 * Serializes and deserializes the next-departures feature entity with kotlinx. The entity has
 * three optional elements, guidance, journeys and roadmap, and each one is decoded and encoded
 * through NextDepartureJsonEntitySerializer. The descriptor fixes their indices at 0 to 2, and
 * childSerializers repeats the nullable serializer once per index. deserialize collects the
 * elements into locals and then calls the constructor in that order, and serialize writes each
 * element only when it is non-null or when defaults are requested. The file annotations allow use
 * of the library's internal serializer API.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.journey.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object NextDeparturesFeatureSerializer : GeneratedSerializer<JourneyConfigSpecificFeatureNextDeparturesJsonEntity> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificFeatureNextDeparturesJsonEntity", this, 3).apply {
        addElement("guidance", isOptional = true)
        addElement("journeys", isOptional = true)
        addElement("roadmap", isOptional = true)
    }

    /**
     * There are three identical entries, one per descriptor index, so adding an element needs
     * another entry at the matching position.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(NextDepartureJsonEntitySerializer.nullable, NextDepartureJsonEntitySerializer.nullable, NextDepartureJsonEntitySerializer.nullable)

    override fun deserialize(decoder: Decoder): JourneyConfigSpecificFeatureNextDeparturesJsonEntity {
        // Presence mask: 0x1 guidance, 0x2 journeys, 0x4 roadmap. For example, input carrying only
        // roadmap gives 0x4; an absent field keeps null, the entity's default.
        var bitField0 = 0
        var field0: NextDeparturesJsonEntity? = null
        var field1: NextDeparturesJsonEntity? = null
        var field2: NextDeparturesJsonEntity? = null
        val classDesc = descriptor
        val compositeDecoder = decoder.beginStructure(classDesc)
        // One serializer instance serves all three elements because they share a type.
        val field0Serial = NextDepartureJsonEntitySerializer
        // This branch is taken when the decoder guarantees all three elements in index order, so
        // each one is read without an index lookup.
        if (compositeDecoder.decodeSequentially()) {
            field0 = compositeDecoder.decodeNullableSerializableElement(classDesc, 0, field0Serial, field0)
            bitField0 = bitField0 or 0x1
            field1 = compositeDecoder.decodeNullableSerializableElement(classDesc, 1, field0Serial, field1)
            bitField0 = bitField0 or 0x2
            field2 = compositeDecoder.decodeNullableSerializableElement(classDesc, 2, field0Serial, field2)
            bitField0 = bitField0 or 0x4
        } else {
            var index = 0
            while (index != -1) {
                index = compositeDecoder.decodeElementIndex(classDesc)
                // Keys may arrive in any order. A repeated key replaces the earlier local, and an
                // index outside 0 to 2 throws.
                when (index) {
                    -1 -> index = -1
                    0 -> {
                        field0 = compositeDecoder.decodeNullableSerializableElement(classDesc, 0, field0Serial, field0)
                        bitField0 = bitField0 or 0x1
                    }
                    1 -> {
                        field1 = compositeDecoder.decodeNullableSerializableElement(classDesc, 1, field0Serial, field1)
                        bitField0 = bitField0 or 0x2
                    }
                    2 -> {
                        field2 = compositeDecoder.decodeNullableSerializableElement(classDesc, 2, field0Serial, field2)
                        bitField0 = bitField0 or 0x4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(classDesc)
        // The constructor arguments go in the order guidance, journeys, roadmap, matching indices
        // 0, 1 and 2.
        return JourneyConfigSpecificFeatureNextDeparturesJsonEntity(field0, field1, field2)
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigSpecificFeatureNextDeparturesJsonEntity) {
        val classDesc = descriptor
        val compositeOutput = encoder.beginStructure(classDesc)
        // The local names do not follow the indices: field is roadmap (2), field0 is journeys (1),
        // and field1 is guidance (0).
        val field = value.roadmap
        val field0 = value.journeys
        val field1 = value.guidance
        val field01Serial = NextDepartureJsonEntitySerializer
        // For example, with only roadmap set and defaults off, the first two checks fail and only
        // index 2 is written.
        if (compositeOutput.shouldEncodeElementDefault(classDesc, 0) || field1 != null) {
            compositeOutput.encodeNullableSerializableElement(classDesc, 0, field01Serial, field1)
        }
        if (compositeOutput.shouldEncodeElementDefault(classDesc, 1) || field0 != null) {
            compositeOutput.encodeNullableSerializableElement(classDesc, 1, field01Serial, field0)
        }
        if (compositeOutput.shouldEncodeElementDefault(classDesc, 2) || field != null) {
            compositeOutput.encodeNullableSerializableElement(classDesc, 2, field01Serial, field)
        }
        compositeOutput.endStructure(classDesc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf()

}
