// The plugin's descriptor, exception and primitive serializers are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.journey.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Reads and writes the cycling bike speed entity as an object with two optional nullable floats,
 * slow and fast.
 */
object JourneyVehicleSerializer : GeneratedSerializer<JourneyConfigSpecificFeatureCyclingBikeSpeedJsonEntity> {

    /**
     * There are two elements, index 0 slow and index 1 fast. Both are flagged optional, so input
     * missing either key decodes without error.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificFeatureCyclingBikeSpeedJsonEntity", this, 2).apply {
        addElement("slow", true)
        addElement("fast", true)
    }

    /**
     * Each element uses a nullable float serializer, so an explicit null in the input is accepted
     * as well as a number.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(FloatSerializer.nullable, FloatSerializer.nullable)

    override fun deserialize(decoder: Decoder): JourneyConfigSpecificFeatureCyclingBikeSpeedJsonEntity {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var slow: Float? = null
        var fast: Float? = null
        var bitMask0 = 0
        var loop = true
        if (composite.decodeSequentially()) {
            slow = composite.decodeNullableSerializableElement(desc, 0, FloatSerializer, null)
            fast = composite.decodeNullableSerializableElement(desc, 1, FloatSerializer, null)
            // Sequential formats supply both elements in order. The value 3 is bits 1 and 2
            // together, which marks slow and fast as read.
            bitMask0 = bitMask0 or 3
        } else {
            // Keyed input may arrive in any order. Passing the current value as the old value lets
            // a repeated key simply replace it.
            while (loop) {
                val index = composite.decodeElementIndex(desc)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        slow = composite.decodeNullableSerializableElement(desc, 0, FloatSerializer, slow)
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        fast = composite.decodeNullableSerializableElement(desc, 1, FloatSerializer, fast)
                        bitMask0 = bitMask0 or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(desc)
        // An absent field keeps null, the entity's default.
        return JourneyConfigSpecificFeatureCyclingBikeSpeedJsonEntity(slow, fast)
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigSpecificFeatureCyclingBikeSpeedJsonEntity) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // A field is written when the encoder asks for defaults or the value differs from its null
        // default. For example, slow = null and fast = 4.5 with defaults not requested yields only
        // fast.
        if (output.shouldEncodeElementDefault(desc, 0) || value.slow != null) {
            output.encodeNullableSerializableElement(desc, 0, FloatSerializer, value.slow)
        }
        // The same rule as for slow applies, so a fully null entity encodes with no fields unless
        // defaults are requested.
        if (output.shouldEncodeElementDefault(desc, 1) || value.fast != null) {
            output.encodeNullableSerializableElement(desc, 1, FloatSerializer, value.fast)
        }
        output.endStructure(desc)
    }
}
