/*
 * Serializer for ScheduleConfigModeJsonEntity with two elements: an optional, nullable
 * "commercial" at index 0 and a required "physical" at index 1. The descriptor is built once in
 * init and is shared by encoding and decoding. Decoding either reads both elements in order in one
 * pass or reads element indices until the decoder signals the end, records which elements appeared
 * in a bit mask, and fails when "physical" is absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package schedule.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

public object ScheduleConfigModeJsonEntitySerializer : GeneratedSerializer<ScheduleConfigModeJsonEntity> {
    override val descriptor: SerialDescriptor

    init {
        // The last argument is the element count, and the second argument of each addElement marks
        // whether that element is optional, so only "commercial" may be left out.
        val pluginDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.schedule.core.ScheduleConfigModeJsonEntity", this, 2)
        pluginDescriptor.addElement("commercial", true)
        pluginDescriptor.addElement("physical", false)
        descriptor = pluginDescriptor
    }

    /**
     * Serializers are listed in element-index order, and the commercial one is made nullable to
     * match the nullable property.
     */
    override fun childSerializers() = arrayOf<KSerializer<*>>(ScheduleConfigCommercialSerializer.nullable, ScheduleConfigPhysicalJsonEntity.serializer())

    override fun deserialize(decoder: Decoder): ScheduleConfigModeJsonEntity {
        var commercial = null as ScheduleConfigCommercialJsonEntity?
        var physical = null as ScheduleConfigPhysicalJsonEntity?
        // Bit mask of the elements found in the input
        val presentMask: Int
        val composite = decoder.beginStructure(descriptor)
        // The sequential path is taken only when the format supplies every element in order, so
        // both bits are set without checking.
        if (composite.decodeSequentially()) {
            commercial = composite.decodeNullableSerializableElement(descriptor, 0, ScheduleConfigCommercialSerializer)
            physical = composite.decodeSerializableElement(descriptor, 1, ScheduleConfigPhysicalJsonEntity.serializer())
            presentMask = 0x00000003
        } else {
            var reading = true
            var mask = 0x00000000
            loop@ while (reading) {
                // -1 is the decoder's end-of-structure marker.
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> reading = false
                    0 -> {
                        // The value decoded so far is passed as the previous value, so a repeated
                        // key is decoded with the earlier value available.
                        commercial = composite.decodeNullableSerializableElement(descriptor, 0, ScheduleConfigCommercialSerializer, commercial)
                        // Bit 0 marks "commercial" and bit 1 marks "physical"; the mask tells which
                        // elements were present.
                        mask = mask or 0x00000001
                    }
                    1 -> {
                        physical = composite.decodeSerializableElement(descriptor, 1, ScheduleConfigPhysicalJsonEntity.serializer(), physical)
                        mask = mask or 0x00000002
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
            presentMask = mask
        }
        composite.endStructure(descriptor)
        // "physical" is required: without it decoding fails.
        if (presentMask and 2 != 2) throwMissingFieldException(presentMask, 2, descriptor)
        // Reaching this line means bit 1 was set, so physical has been assigned.
        return ScheduleConfigModeJsonEntity(commercial, physical!!)
    }

    override fun serialize(encoder: Encoder, value: ScheduleConfigModeJsonEntity) {
        val composite = encoder.beginStructure(descriptor)
        val commercial = value.commercial
        val physical = value.physical
        // With commercial null and default encoding off, the key is omitted entirely; with default
        // encoding on, the null is written.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || commercial != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, ScheduleConfigCommercialSerializer, commercial)
        }
        // Physical is written unconditionally because it is a required element.
        composite.encodeSerializableElement(descriptor, 1, ScheduleConfigPhysicalJsonEntity.serializer(), physical)
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
