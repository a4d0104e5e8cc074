/*
 * Converts JourneyConfigSpecificColorsMapPathJsonEntity to and from a structure with two optional
 * elements, bike and car. The descriptor fixes the element order as bike at index 0 and car at
 * index 1, and childSerializers, deserialize and serialize all depend on that order. Decoding
 * fills local variables, then builds the entity, giving car an empty string when it is absent.
 * Encoding writes each element only when it differs from that default or the format asks for
 * defaults. The file-level suppression gives access to kotlinx.serialization internal types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.journey.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ColorsMapPathJsonEntitySerializer : GeneratedSerializer<JourneyConfigSpecificColorsMapPathJsonEntity> {
    /**
     * The true argument marks each element optional, so input lacking bike or car still decodes;
     * the count 2 must match the addElement calls.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificColorsMapPathJsonEntity", this, 2).apply {
            addElement("bike", true)
            addElement("car", true)
        }

    /**
     * The order must follow the descriptor indexes: the nullable bike serializer at 0 and a plain
     * String for car at 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BikePathSerializer.nullable, String.serializer())

    override fun deserialize(decoder: Decoder): JourneyConfigSpecificColorsMapPathJsonEntity {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Each bit marks an element that was present in the input
        var bitMask0 = 0
        // local0 holds car (index 1) and local1 holds bike (index 0), so the names do not follow
        // the indexes.
        var local0: String? = null
        var local1: JourneyConfigSpecificColorsMapBikePathJsonEntity? = null
        // When the format promises every element in index order, both are read directly without
        // asking for indexes.
        if (compositeDecoder.decodeSequentially()) {
            local1 = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, BikePathSerializer, local1)
            bitMask0 = bitMask0 or 1
            local0 = compositeDecoder.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 2
        } else {
            var decodeDone = false
            while (!decodeDone) {
                // -1 is the end marker, and any index other than 0 or 1 is rejected.
                val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> decodeDone = true
                    0 -> {
                        local1 = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, BikePathSerializer, local1)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        local0 = compositeDecoder.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // An absent car becomes "", so input holding only bike yields car = "", and an absent bike
        // stays null.
        return JourneyConfigSpecificColorsMapPathJsonEntity(local1, local0 ?: "")
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigSpecificColorsMapPathJsonEntity) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // With bike null, car "" and defaults off, nothing is written and the output is an empty
        // structure.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.bike != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 0, BikePathSerializer, value.bike)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.car != "") {
            compositeEncoder.encodeStringElement(descriptor, 1, value.car)
        }
        compositeEncoder.endStructure(descriptor)
    }
}
