// The plugin's descriptor class is only published for generated code.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package traffic.config

import kotlinx.serialization.ExperimentalSerializationApi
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

/**
 * Serializer built in the plugin's shape for one optional element named "traffic". It reads that
 * element into the first constructor argument and writes it from specificFonts.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object TrafficConfigFontsJsonEntitySerializer : GeneratedSerializer<TrafficConfigFontsJsonEntity> {
    /**
     * Descriptor with a single element at index 0, named "traffic" and flagged optional (true), so
     * input may leave it out.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.ui.traffic.core.TrafficConfigFontsJsonEntity",
        this,
        1
    ).apply {
        addElement("traffic", true)
    }

    /**
     * Element serializers in index order; nullable lets the "traffic" value be JSON null as well
     * as an object.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(TrafficConfigSpecificFontsJsonEntity.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): TrafficConfigFontsJsonEntity {
        val descriptor0 = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor0)
        // In sequential mode the format supplies elements in index order with none missing, so
        // element 0 is read once without asking for indexes.
        val shouldDecodeSequentially = compositeDecoder.decodeSequentially()
        val localBitMask = 1
        // Bit 0 marks the "traffic" element as present
        var isVariableBitMask = 0
        // Passed back as the previous value, so a repeated "traffic" key decodes on top of what
        // was already read.
        var trafficDataJson: TrafficConfigSpecificFontsJsonEntity? = null
        if (shouldDecodeSequentially) {
            trafficDataJson = compositeDecoder.decodeNullableSerializableElement(
                descriptor0,
                0,
                TrafficConfigSpecificFontsJsonEntity.serializer(),
                trafficDataJson
            )
            isVariableBitMask = localBitMask
        } else {
            var loop = true
            while (loop) {
                // Reads element indexes until DECODE_DONE. Index 0 is the only known element, and
                // any other index returned throws UnknownFieldException.
                when (val index = compositeDecoder.decodeElementIndex(descriptor0)) {
                    0 -> {
                        trafficDataJson = compositeDecoder.decodeNullableSerializableElement(
                            descriptor0,
                            0,
                            TrafficConfigSpecificFontsJsonEntity.serializer(),
                            trafficDataJson
                        )
                        isVariableBitMask = isVariableBitMask or 1
                    }
                    CompositeDecoder.DECODE_DONE -> loop = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the structure opened above, after every element has been read.
        compositeDecoder.endStructure(descriptor0)
        // An unread element stays null, the class's default.
        return TrafficConfigFontsJsonEntity(trafficDataJson)
    }

    override fun serialize(encoder: Encoder, value: TrafficConfigFontsJsonEntity) {
        val descriptor0 = descriptor
        val serialEncoder = encoder.beginStructure(descriptor0)
        // Writes the element when the format asks for defaults or the value is non-null. For
        // example, a null specificFonts with defaults off leaves "traffic" out of the output
        // entirely.
        if (serialEncoder.shouldEncodeElementDefault(descriptor0, 0) || value.specificFonts != null) {
            serialEncoder.encodeNullableSerializableElement(
                descriptor0,
                0,
                TrafficConfigSpecificFontsJsonEntity.serializer(),
                value.specificFonts
            )
        }
        serialEncoder.endStructure(descriptor0)
    }
}
