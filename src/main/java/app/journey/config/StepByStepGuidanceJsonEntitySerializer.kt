package app.journey.config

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
object StepByStepGuidanceJsonEntitySerializer : GeneratedSerializer<JourneyConfigStepByStepGuidanceJsonEntity> {
    /**
     * enabled is marked non-optional, while the label may be missing from the input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificFeatureStepByStepGuidanceJsonEntity", this, 2).apply {
            addElement("enabled", false)
            addElement("launch_button_label_res", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): JourneyConfigStepByStepGuidanceJsonEntity {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Each bit marks an element that was present in the input
        var bitMask0 = 0
        // The false start value is only a placeholder; the mask passed on shows whether enabled
        // was actually read.
        var local0 = false
        var local1: String? = null
        if (compositeDecoder.decodeSequentially()) {
            local0 = compositeDecoder.decodeBooleanElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
            local1 = compositeDecoder.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 2
        } else {
            var decodeDone = false
            while (!decodeDone) {
                val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> decodeDone = true
                    0 -> {
                        local0 = compositeDecoder.decodeBooleanElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        local1 = compositeDecoder.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Arguments are label then enabled, the reverse of element order; mask 3 means both were
        // present.
        return JourneyConfigStepByStepGuidanceJsonEntity(bitMask0, local1, local0)
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigStepByStepGuidanceJsonEntity) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // enabled has no optional flag, so it is always written.
        compositeEncoder.encodeBooleanElement(descriptor, 0, value.enabled)
        // A label equal to the empty default is skipped unless defaults are encoded.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.launchButtonLabelRes != "") {
            compositeEncoder.encodeStringElement(descriptor, 1, value.launchButtonLabelRes)
        }
        compositeEncoder.endStructure(descriptor)
    }
}
