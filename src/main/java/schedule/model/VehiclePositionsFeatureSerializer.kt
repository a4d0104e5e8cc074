/*
 * Converts ScheduleConfigSpecificFeatureVehiclePositionsJsonEntity to and from a structure whose
 * only element is a required Int named frequency. While decoding, a bit mask notes whether
 * frequency was present. The mask goes to the entity constructor with the decoded value, and
 * encoding writes frequency unconditionally.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package schedule.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object VehiclePositionsFeatureSerializer :
    GeneratedSerializer<ScheduleConfigSpecificFeatureVehiclePositionsJsonEntity> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.garlato.landador.sdk.ui.schedule.core.ScheduleConfigSpecificFeatureVehiclePositionsJsonEntity",
            this,
            1
        ).apply {
            // false declares frequency required; presence is reported through the seen mask, not
            // checked in this method.
            addElement("frequency", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(IntSerializer)

    override fun deserialize(decoder: Decoder): ScheduleConfigSpecificFeatureVehiclePositionsJsonEntity {
        val dec = decoder.beginStructure(descriptor)
        var index: Int
        // Bit mask of the elements that were present in the input
        var seenMask = 0
        // Keeps 0 when the input has no frequency key.
        var output = 0

        // Formats that guarantee declared order let element 0 be read directly instead of looping
        // over indices.
        if (dec.decodeSequentially()) {
            output = dec.decodeIntElement(descriptor, 0)
            seenMask = 1
        } else {
            loop@ while (true) {
                // Returns DECODE_DONE at the end of the structure; any other unexpected index
                // throws UnknownFieldException.
                index = dec.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        output = dec.decodeIntElement(descriptor, 0)
                        seenMask = 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        dec.endStructure(descriptor)
        // For input {"frequency":30} this builds the entity from (1, 30); for {} it builds it from
        // (0, 0).
        return ScheduleConfigSpecificFeatureVehiclePositionsJsonEntity(seenMask, output)
    }

    override fun serialize(
        encoder: Encoder,
        value: ScheduleConfigSpecificFeatureVehiclePositionsJsonEntity
    ) {
        val output = encoder.beginStructure(descriptor)
        // frequency is emitted every time, with no default check, because it is required.
        output.encodeIntElement(descriptor, 0, value.frequency)
        output.endStructure(descriptor)
    }
}
