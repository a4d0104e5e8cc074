// The plugin-generated serializer helpers are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.journey.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Reads and writes VehiclePositionsJsonEntity as a structure with a single required Int element,
 * frequency.
 */
object JourneyConfigVehiclePositionsSerializer : GeneratedSerializer<VehiclePositionsJsonEntity> {


    /**
     * The false flag marks frequency as required, unlike the optional elements of the other
     * serializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificFeatureVehiclePositionsJsonEntity", this, 1).apply {
        addElement("frequency", false)
    }

    override fun childSerializers(): kotlin.Array<KSerializer<*>> = arrayOf(IntSerializer)

    override fun deserialize(decoder: Decoder): VehiclePositionsJsonEntity {
        val decoder1 = decoder.beginStructure(descriptor)
        // frequency starts at 0 and keeps that value if the input never provides it.
        var frequency: Int = 0
        var bitMask0 = 0

        // Sequential decoding reads the single element directly and sets its bit, 0x1.
        if (decoder1.decodeSequentially()) {
            frequency = decoder1.decodeIntElement(descriptor, 0)
            bitMask0 = 0x00000001
        } else {
            var notDone = true
            while (notDone) {
                // Other decoders give indices until -1 (DECODE_DONE). Index 0 sets bit 0x1, and
                // any other index throws SerializationException.
                when (val index = decoder1.decodeElementIndex(descriptor)) {
                    -1 -> notDone = false
                    0 -> {
                        frequency = decoder1.decodeIntElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x00000001
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }

        decoder1.endStructure(descriptor)
        // The mask of elements seen goes to the entity together with frequency. For input without
        // frequency, both arguments are 0.
        return VehiclePositionsJsonEntity(bitMask0, frequency)
    }

    override fun serialize(encoder: Encoder, value: VehiclePositionsJsonEntity) {
        val encoder1 = encoder.beginStructure(descriptor)

        // frequency is always written, with no default check, since the element is required.
        encoder1.encodeIntElement(descriptor, 0, value.frequency)

        encoder1.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): kotlin.Array<KSerializer<*>> = super.typeParametersSerializers()
}
