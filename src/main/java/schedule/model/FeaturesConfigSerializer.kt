/*
 * Converts ScheduleConfigFeaturesJsonEntity to and from a structure with one optional element,
 * schedule, which holds a nullable ScheduleConfigSpecificFeaturesJsonEntity. The descriptor
 * declares that single element, and childSerializers gives the nullable serializer used for it.
 * deserialize reads the element either in declared order or through an index loop, then builds the
 * entity from whatever was read. serialize writes the element only when it is non-null or the
 * format asks for defaults. The file-level suppressions and opt-in permit the internal
 * GeneratedSerializer and PluginGeneratedSerialDescriptor APIs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package schedule.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object FeaturesConfigSerializer : GeneratedSerializer<ScheduleConfigFeaturesJsonEntity> {
    /**
     * The element count of 1 must match the single addElement call below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.schedule.core.ScheduleConfigFeaturesJsonEntity", this, 1).apply {
        // true marks schedule as optional, so input without this key decodes without error.
        addElement("schedule", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(ScheduleConfigSpecificFeaturesJsonEntity.serializer().nullable)

    override fun deserialize(decoder: Decoder): ScheduleConfigFeaturesJsonEntity {
        val dec = decoder.beginStructure(descriptor)
        var index: Int
        // Bit mask of the elements that were present in the input
        var seenMask = 0
        var output: ScheduleConfigSpecificFeaturesJsonEntity? = null
        // When the format promises elements in declared order, element 0 is read directly without
        // asking for indices.
        if (dec.decodeSequentially()) {
            output = dec.decodeNullableSerializableElement(descriptor, 0, ScheduleConfigSpecificFeaturesJsonEntity.serializer(), null)
            seenMask = 1
        } else {
            loop@ while (true) {
                index = dec.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // The value read so far is passed as the previous value, so a repeated
                        // schedule key is decoded against it.
                        output = dec.decodeNullableSerializableElement(descriptor, 0, ScheduleConfigSpecificFeaturesJsonEntity.serializer(), output)
                        seenMask = 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // If schedule never appeared, output is still null here and the entity gets null.
        return ScheduleConfigFeaturesJsonEntity(output)
    }

    override fun serialize(encoder: Encoder, value: ScheduleConfigFeaturesJsonEntity) {
        val output = encoder.beginStructure(descriptor)
        val specificFeatures = value.specificFeatures
        // For example, a null specificFeatures is left out entirely unless the format is set to
        // encode defaults.
        if (output.shouldEncodeElementDefault(descriptor, 0) || specificFeatures != null) {
            output.encodeNullableSerializableElement(descriptor, 0, ScheduleConfigSpecificFeaturesJsonEntity.serializer(), specificFeatures)
        }
        output.endStructure(descriptor)
    }
}
