/*
 * Reads and writes the vehicle-positions feature entity as a structure with one required Int
 * element, frequency. The lazily built descriptor is passed to every structure, encode and decode
 * call. deserialize records which elements it saw in a bit mask and passes that mask and the value
 * to the entity's constructor, while serialize always writes frequency.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package aroundme.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object SpecificFeatureVehiclePositionsJsonEntitySerializer :
    GeneratedSerializer<AroundMeConfigSpecificFeatureVehiclePositionsJsonEntity> {
    /**
     * Built on first use; passing this lets the descriptor look up element serializers from
     * childSerializers.
     */
    override val descriptor: SerialDescriptor
            by lazy {
                PluginGeneratedSerialDescriptor(
                    "com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigSpecificFeatureVehiclePositionsJsonEntity",
                    this,
                    1
                ).also {
                    // false marks frequency as not optional, so it is required.
                    it.addElement("frequency", false)
                }
            }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Array position matches element index: index 0 is frequency.
        return arrayOf(Int.serializer())
    }

    override fun deserialize(decoder: Decoder): AroundMeConfigSpecificFeatureVehiclePositionsJsonEntity {
        var bitMask0 = 0
        var local0: Int
        val input = decoder.beginStructure(descriptor)
        var flag = true
        // Sequential decoding promises every element in index order, so frequency is read directly
        // and marked seen.
        if (input.decodeSequentially()) {
            local0 = input.decodeIntElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
        } else {
            // Default kept when the input has no frequency key; the mask then stays 0.
            local0 = 0
            while (flag) {
                val index = input.decodeElementIndex(descriptor)
                // -1 means no elements remain.
                if (index == -1) {
                    flag = false
                    continue
                }
                // A repeated frequency key overwrites the earlier value; any other index throws
                // UnknownFieldException.
                local0 = when (index) {
                    0 -> {
                        bitMask0 = bitMask0 or 1
                        input.decodeIntElement(descriptor, 0)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Example: frequency 5 gives mask 1 and value 5; an empty object gives mask 0 and value 0.
        return AroundMeConfigSpecificFeatureVehiclePositionsJsonEntity(
            bitMask0, local0
        )
    }

    override fun serialize(encoder: Encoder, value: AroundMeConfigSpecificFeatureVehiclePositionsJsonEntity) {
        val output = encoder.beginStructure(descriptor)
        output.encodeIntElement(descriptor, 0, value.frequency)
        output.endStructure(descriptor)
    }
}
