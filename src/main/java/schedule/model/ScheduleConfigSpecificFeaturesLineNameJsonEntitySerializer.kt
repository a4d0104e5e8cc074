/*
 * Serializer for ScheduleConfigSpecificFeaturesLineNameJsonEntity, whose single optional element
 * "allowed_commercial_modes" is a nullable list of commercial-mode entities. The descriptor is
 * built once in init. deserialize reads the element either sequentially or by index until the
 * decoder signals the end, and serialize writes it only when it is non-null or when the format
 * asks for default values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package schedule.model

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object ScheduleConfigSpecificFeaturesLineNameJsonEntitySerializer : GeneratedSerializer<ScheduleConfigSpecificFeaturesLineNameJsonEntity> {
    override val descriptor: SerialDescriptor

    init {
        val pluginDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.schedule.core.ScheduleConfigSpecificFeaturesLineNameJsonEntity", this, 1)
        // Marked optional, so input without this key still decodes.
        pluginDescriptor.addElement("allowed_commercial_modes", true)
        descriptor = pluginDescriptor
    }

    /**
     * The list serializer is the one the entity declares for its list and is made nullable,
     * because the element may be null.
     */
    override fun childSerializers() = arrayOf<KSerializer<*>>(ListSerializer(ScheduleConfigCommercialJsonEntity.serializer()).nullable)

    override fun deserialize(decoder: Decoder): ScheduleConfigSpecificFeaturesLineNameJsonEntity {
        var allowedCommercialModes = null as List<ScheduleConfigCommercialJsonEntity>?
        // Bit mask of the elements found in the input
        val presentMask: Int
        val composite = decoder.beginStructure(descriptor)
        // Sequential decoding reads the single element directly and marks it present.
        if (composite.decodeSequentially()) {
            allowedCommercialModes = composite.decodeNullableSerializableElement(descriptor, 0, ListSerializer(ScheduleConfigCommercialJsonEntity.serializer()))
            presentMask = 0x00000001
        } else {
            var reading = true
            var mask = 0x00000000
            loop@ while (reading) {
                val index = composite.decodeElementIndex(descriptor)
                // Any index other than the end marker -1 or 0 raises UnknownFieldException.
                when (index) {
                    -1 -> reading = false
                    0 -> {
                        // A null in the input is accepted for the list, and a repeated key is
                        // decoded with the earlier list passed as the previous value.
                        allowedCommercialModes = composite.decodeNullableSerializableElement(descriptor, 0, ListSerializer(ScheduleConfigCommercialJsonEntity.serializer()), allowedCommercialModes)
                        mask = mask or 0x00000001
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
            // The mask stays 0 when "allowed_commercial_modes" is absent; the list then keeps its
            // null default.
            presentMask = mask
        }
        composite.endStructure(descriptor)
        // No required-field check follows, since the only element is optional.
        return ScheduleConfigSpecificFeaturesLineNameJsonEntity(allowedCommercialModes)
    }

    override fun serialize(encoder: Encoder, value: ScheduleConfigSpecificFeaturesLineNameJsonEntity) {
        val composite = encoder.beginStructure(descriptor)
        val allowedCommercialModes = value.allowedCommericalModes
        // For example, with a null list and default encoding off, the structure is closed with no
        // elements written; with default encoding on, the key is written with null.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || allowedCommercialModes != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, ListSerializer(ScheduleConfigCommercialJsonEntity.serializer()), allowedCommercialModes)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
