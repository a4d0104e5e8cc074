/*
 * Reads and writes JourneyConfigSpecificFeatureSpeedJsonEntity as a structure with one optional
 * element, "cycling", which holds a nullable JourneyConfigSpecificFeatureCyclingSpeedJsonEntity.
 * The descriptor built in init defines that single element, and childSerializers, deserialize and
 * serialize all refer to it by index, so index 0 always means cycling. Decoding handles both
 * sequential and index-driven input and rejects any other index. Encoding leaves out a null
 * cycling unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.journey.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object JourneyConfigSpecificFeatureSpeedJsonEntitySerializer :
    GeneratedSerializer<JourneyConfigSpecificFeatureSpeedJsonEntity> {
    override val descriptor: SerialDescriptor

    init {
        // The trailing 1 is the element count and must match the single addElement call below.
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificFeatureSpeedJsonEntity", this, 1
        )
        // True marks cycling as optional, so input without it decodes to null instead of failing
        // as a missing field.
        serialDescriptor.addElement("cycling", true)
        descriptor = serialDescriptor
    }

    /**
     * Entries must follow the descriptor's element order, and the nullable wrapper lets an
     * explicit JSON null decode.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(JourneyConfigSpecificFeatureCyclingSpeedJsonEntity.serializer().nullable)

    override fun deserialize(decoder: Decoder): JourneyConfigSpecificFeatureSpeedJsonEntity {
        val localDescriptor = descriptor
        val structuredDecoder = decoder.beginStructure(localDescriptor)
        var cycling: JourneyConfigSpecificFeatureCyclingSpeedJsonEntity? = null
        // Bit 0 records whether "cycling" appeared in the input; an absent one stays null, the
        // entity's default.
        var index = 0
        // When the decoder offers sequential mode, elements arrive in descriptor order without
        // index lookups, so element 0 is read directly.
        if (structuredDecoder.decodeSequentially()) {
            cycling = structuredDecoder.decodeNullableSerializableElement(
                localDescriptor, 0, JourneyConfigSpecificFeatureCyclingSpeedJsonEntity.serializer(), null
            )
            index = 1
        } else {
            var loop = true
            while (loop) {
                // Index-driven mode takes keys in any order. Passing the current cycling as the
                // previous value lets a repeated key replace it.
                when (val elementIndex = structuredDecoder.decodeElementIndex(localDescriptor)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        index = 1; cycling = structuredDecoder.decodeNullableSerializableElement(
                        localDescriptor, 0, JourneyConfigSpecificFeatureCyclingSpeedJsonEntity.serializer(), cycling
                    )
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }

        // Closing the structure after every element has been read lets the decoder check that the
        // input was fully consumed.
        structuredDecoder.endStructure(localDescriptor)
        return JourneyConfigSpecificFeatureSpeedJsonEntity(cycling)
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigSpecificFeatureSpeedJsonEntity) {
        val output = encoder.beginStructure(descriptor)
        // Example: with defaults off and cycling null, nothing is written and the object is empty.
        // Decoding that gives null again, so the round trip holds.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.cycling != null) {
            output.encodeNullableSerializableElement(
                descriptor, 0, JourneyConfigSpecificFeatureCyclingSpeedJsonEntity.serializer(), value.cycling
            )
        }
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
