/*
 * Converts ScheduleConfigSpecificFeatureNextDeparturesJsonEntity to and from a structure with one
 * required Int element, frequency. deserialize records in a bit mask whether frequency was read.
 * It passes that mask with the value to the entity constructor. serialize always writes frequency.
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

object NextDeparturesFeatureSerializer :
    GeneratedSerializer<ScheduleConfigSpecificFeatureNextDeparturesJsonEntity> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.garlato.landador.sdk.ui.schedule.core.ScheduleConfigSpecificFeatureNextDeparturesJsonEntity",
            this,
            1
        ).apply {
            // false marks frequency as required; this method does not reject a missing key itself,
            // but leaves that to the mask passed on below.
            addElement("frequency", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(IntSerializer)

    override fun deserialize(decoder: Decoder): ScheduleConfigSpecificFeatureNextDeparturesJsonEntity {
        val dec = decoder.beginStructure(descriptor)
        var index: Int
        // Bit mask of the elements that were present in the input
        var seenMask = 0
        // Stays 0 if frequency never appears in the input.
        var output = 0

        if (dec.decodeSequentially()) {
            output = dec.decodeIntElement(descriptor, 0)
            seenMask = 1
        } else {
            loop@ while (true) {
                // Any index other than 0 or DECODE_DONE throws UnknownFieldException.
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
        // The mask is 1 when frequency was read and 0 otherwise; for input {} the constructor
        // receives (0, 0).
        return ScheduleConfigSpecificFeatureNextDeparturesJsonEntity(seenMask, output)
    }

    override fun serialize(
        encoder: Encoder,
        value: ScheduleConfigSpecificFeatureNextDeparturesJsonEntity
    ) {
        val output = encoder.beginStructure(descriptor)
        // Written without a shouldEncodeElementDefault check, since the element has no default.
        output.encodeIntElement(descriptor, 0, value.frequency)
        output.endStructure(descriptor)
    }
}
