/*
 * Converts DisruptionProperty to and from a structure of three optional string elements, key, type
 * and value, at indices 0 to 2. The descriptor names the elements and childSerializers gives one
 * StringSerializer for each index. deserialize sets one bit per element it reads and falls back to
 * "" for any bit left clear. serialize writes only the non-empty fields, or every field when the
 * format requests defaults. The file suppressions allow references to internal library classes
 * such as StringSerializer and PluginGeneratedSerialDescriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object DisruptionPropertySerializer : GeneratedSerializer<DisruptionProperty> {
    /**
     * The element names are the keys that appear in the encoded form; renaming one changes the
     * wire format but not the Kotlin property.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.data.expert.DisruptionProperty",
        this,
        3
    ).also { serialClassDesc ->
        serialClassDesc.addElement("key", isOptional = true)
        serialClassDesc.addElement("type", isOptional = true)
        serialClassDesc.addElement("value", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, StringSerializer, StringSerializer)
    }

    override fun deserialize(decoder: Decoder): DisruptionProperty {
        val dec = decoder.beginStructure(descriptor)
        var output_1: String = ""
        var output_2: String = ""
        var output_3: String = ""
        var bitMask0 = 0
        // The sequential path assumes all three elements are present and in order, so the mask
        // always ends as 7.
        if (dec.decodeSequentially()) {
            output_1 = dec.decodeStringElement(descriptor, 0)
            bitMask0 = 0x00000001
            output_2 = dec.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 0x00000002
            output_3 = dec.decodeStringElement(descriptor, 2)
            bitMask0 = bitMask0 or 0x00000004
        } else {
            loop@ while (true) {
                // The decoder reports indices in input order. A duplicate index overwrites, and an
                // unrecognised index throws UnknownFieldException.
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        output_1 = dec.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x00000001
                    }
                    1 -> {
                        output_2 = dec.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 0x00000002
                    }
                    2 -> {
                        output_3 = dec.decodeStringElement(descriptor, 2)
                        bitMask0 = bitMask0 or 0x00000004
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        dec.endStructure(descriptor)
        // For input {"value":"5","key":"k"} the mask is 1 or 4 = 5, so type falls back to "".
        return DisruptionProperty(
            key = if (bitMask0 and 1 == 0) "" else output_1,
            type = if (bitMask0 and 2 == 0) "" else output_2,
            value = if (bitMask0 and 4 == 0) "" else output_3
        )
    }

    override fun serialize(encoder: Encoder, value: DisruptionProperty) {
        val enc = encoder.beginStructure(descriptor)
        // The checks against "" mirror the defaults used in deserialize; changing a default in one
        // place requires the same change in the other.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.key != "") {
            enc.encodeStringElement(descriptor, 0, value.key)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.type != "") {
            enc.encodeStringElement(descriptor, 1, value.type)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.value != "") {
            enc.encodeStringElement(descriptor, 2, value.value)
        }
        enc.endStructure(descriptor)
    }
}
