/*
 * Reads and writes a two-field entity of color strings, cyclable and non_cyclable, by hand through
 * the kotlinx.serialization encoder and decoder API. The descriptor fixes each field's name and
 * index, and childSerializers gives the matching string serializers. Deserialize and serialize
 * walk those same indices. Both fields are optional: a missing one decodes to an empty string, and
 * an empty one is left out on encode unless the format asks for defaults. The file-level
 * suppression lets the code reach declarations that kotlinx.serialization keeps internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.journey.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
object BikePathSerializer : GeneratedSerializer<JourneyConfigSpecificColorsMapBikePathJsonEntity> {
    /**
     * Element order fixes each field's index, and index i is also bit 1 shl i in the mask, so keep
     * names, order and count (2) in step.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificColorsMapBikePathJsonEntity", this, 2)
        .apply {
            // The true flag marks the element optional, so its absence from input is not an error.
            addElement("cyclable", true)
            addElement("non_cyclable", true)
        }

    /**
     * Must return one serializer per descriptor element, in index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, StringSerializer)
    }

    override fun deserialize(decoder: Decoder): JourneyConfigSpecificColorsMapBikePathJsonEntity {
        val composite = decoder.beginStructure(descriptor)
        var bitMask0 = 0
        var cyclable: String? = null
        var nonCyclable: String? = null
        with(composite) {
            // When the format promises every element in order, each one is read by its index
            // without asking the decoder which comes next.
            if (decodeSequentially()) {
                cyclable = decodeStringElement(descriptor, 0)
                bitMask0 = bitMask0 or 0x00000001
                nonCyclable = decodeStringElement(descriptor, 1)
                bitMask0 = bitMask0 or 0x00000002
            } else {
                while (true) {
                    // Otherwise the format reports indices in any order until DECODE_DONE, and a
                    // repeated key simply overwrites the earlier value.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            cyclable = decodeStringElement(descriptor, 0)
                            bitMask0 = bitMask0 or 0x00000001
                        }
                        1 -> {
                            nonCyclable = decodeStringElement(descriptor, 1)
                            bitMask0 = bitMask0 or 0x00000002
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // endStructure pairs with the beginStructure above and must follow the last element read.
        composite.endStructure(descriptor)
        // A field that was not present takes the entity's default ""
        return JourneyConfigSpecificColorsMapBikePathJsonEntity(cyclable ?: "", nonCyclable ?: "")
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigSpecificColorsMapBikePathJsonEntity) {
        val cyclable = value.cyclable
        val nonCyclable = value.nonCyclable
        encoder.encodeStructure(descriptor) {
            // An empty string equals the default and is skipped unless the format asks to encode
            // defaults; for example, cyclable = "" writes nothing for index 0.
            if (shouldEncodeElementDefault(descriptor, 0) || cyclable != "") {
                encodeStringElement(descriptor, 0, cyclable)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || nonCyclable != "") {
                encodeStringElement(descriptor, 1, nonCyclable)
            }
        }
    }
}
