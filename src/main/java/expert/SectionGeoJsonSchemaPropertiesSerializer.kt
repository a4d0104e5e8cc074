/*
 * Converts SectionGeoJsonSchemaProperties to and from a structure with one optional Double element
 * named length. Decoding starts from -1.0 and reads length in either sequential or indexed mode.
 * If the element never arrives, the result keeps -1.0. Encoding writes length only when it differs
 * from -1.0 or when the format requests defaults.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object SectionGeoJsonSchemaPropertiesSerializer : GeneratedSerializer<SectionGeoJsonSchemaProperties> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.data.expert.SectionGeoJsonSchemaProperties",
        this,
        1
    ).also { serialClassDesc ->
        serialClassDesc.addElement("length", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(DoubleSerializer)
    }

    override fun deserialize(decoder: Decoder): SectionGeoJsonSchemaProperties {
        val dec = decoder.beginStructure(descriptor)
        // -1.0 is the default for length and must match the value checked in serialize.
        var output_1: Double = -1.0
        var bitMask0 = 0
        if (dec.decodeSequentially()) {
            output_1 = dec.decodeDoubleElement(descriptor, 0)
            bitMask0 = 0x00000001
        } else {
            loop@ while (true) {
                // Only index 0 is valid; a second length overwrites the first, and any other index
                // throws UnknownFieldException.
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        output_1 = dec.decodeDoubleElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x00000001
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        dec.endStructure(descriptor)
        // The first argument is always the constant 1; only the second argument depends on the
        // mask, and it is -1.0 when length was absent.
        return SectionGeoJsonSchemaProperties(
            1, if (bitMask0 and 1 == 0) -1.0 else output_1
        )
    }

    override fun serialize(encoder: Encoder, value: SectionGeoJsonSchemaProperties) {
        val enc = encoder.beginStructure(descriptor)
        // Only exactly -1.0 is omitted. Values such as 0.0 or NaN differ from it, so they are
        // written.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.length != -1.0) {
            enc.encodeDoubleElement(descriptor, 0, value.length)
        }
        enc.endStructure(descriptor)
    }
}
