/*
 * Converts JourneyConfigSpecificFeatureStepByStepGuidanceJsonEntity to and from a structure with a
 * required Boolean, enabled, and an optional string, launch_button_label_res. Decoding collects
 * both into locals, either in index order or by reading element indexes until the end marker. It
 * then checks that enabled was seen before building the entity. An absent label becomes an empty
 * string. Encoding omits the label when it equals that empty default unless the format asks for
 * defaults, while enabled is written every time. The file-level suppression reaches
 * kotlinx.serialization internals such as throwMissingFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object StepByStepGuidanceJsonEntitySerializer : GeneratedSerializer<JourneyConfigSpecificFeatureStepByStepGuidanceJsonEntity> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificFeatureStepByStepGuidanceJsonEntity", this, 2).apply {
            // The false argument marks enabled required and the true argument marks the label
            // optional; this must agree with the mask check after decoding.
            addElement("enabled", false)
            addElement("launch_button_label_res", true)
        }

    /**
     * Index 0 is the non-null Boolean and index 1 is the String label.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): JourneyConfigSpecificFeatureStepByStepGuidanceJsonEntity {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Each bit marks an element that was present in the input
        var bitMask0 = 0
        // The false start value is only a placeholder; the mask shows whether enabled was actually
        // read.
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
                // Indexes other than 0, 1 and the -1 end marker throw UnknownFieldException.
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
        // Mask 3 means both were present; without enabled (bit 1) the decode fails.
        if (bitMask0 and 1 == 0) throwMissingFieldException(bitMask0, 1, descriptor)
        // Input holding only "enabled": true yields mask 1 and a label of "".
        return JourneyConfigSpecificFeatureStepByStepGuidanceJsonEntity(local0, local1 ?: "")
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigSpecificFeatureStepByStepGuidanceJsonEntity) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // enabled has no default, so it is written without a default check.
        compositeEncoder.encodeBooleanElement(descriptor, 0, value.enabled)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.launchButtonLabelRes != "") {
            compositeEncoder.encodeStringElement(descriptor, 1, value.launchButtonLabelRes)
        }
        compositeEncoder.endStructure(descriptor)
    }
}
