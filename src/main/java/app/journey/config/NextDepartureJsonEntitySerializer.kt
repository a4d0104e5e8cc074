/*
 * Serializer for NextDeparturesJsonEntity as an object with one required Int key, "frequency".
 * Decoding records in a bitmask which elements arrived and passes it, along with the value, to the
 * entity's constructor. A missing frequency therefore raises an error instead of quietly becoming
 * 0.
 */
package app.journey.config

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object NextDepartureJsonEntitySerializer : GeneratedSerializer<NextDeparturesJsonEntity> {
    override fun serialize(encoder: Encoder, obj: NextDeparturesJsonEntity) {
        val elemOutput = encoder.beginStructure(descriptor)
        // frequency is written unconditionally, because the element is not optional and has no
        // default to skip.
        elemOutput.encodeIntElement(descriptor, 0, obj.frequency)
        elemOutput.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Int.serializer())

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificFeatureNextDeparturesScreenJsonEntity") {
            element("frequency", Int.serializer().descriptor, isOptional = false)
        }

    override fun deserialize(decoder: Decoder): NextDeparturesJsonEntity {
        // local0 starts at 0 only as a placeholder; bit 0 of bitmask0 records whether frequency
        // was actually read.
        var local0 = 0
        var bitmask0 = 0
        val localInput = decoder.beginStructure(descriptor)
        if (localInput.decodeSequentially()) {
            local0 = localInput.decodeIntElement(descriptor, 0)
            bitmask0 = bitmask0 or (1 shl 0)
        } else {
            loop@ while (true) {
                // Any index other than 0 or DECODE_DONE raises SerializationException naming that
                // index.
                when (val i = localInput.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        local0 = localInput.decodeIntElement(descriptor, 0)
                        bitmask0 = bitmask0 or (1 shl 0)
                    }
                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }
        // Example: input {} leaves bitmask0 = 0, so (0 and 1) is 0, not 1, and the check below
        // throws. Input {"frequency": 5} sets it to 1 and returns an entity with frequency 5.
        localInput.endStructure(descriptor)
        // "frequency" is required
        if ((bitmask0 and 1) != 1) throwMissingFieldException(bitmask0, 1, descriptor)
        return NextDeparturesJsonEntity(bitmask0, local0)
    }
}
