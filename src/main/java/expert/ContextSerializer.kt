/*
 * Reads and writes Context through a structure keyed car_direct_path, current_datetime and
 * timezone, at indices 0, 1 and 2. Index 0 is delegated to Co2Serializer, and index 1 and index 2
 * are plain strings. Both directions depend on the descriptor, childSerializers and the mask bits
 * keeping this index order. During decoding, bitMask0 builds up one bit per element received, and
 * the final constructor call reads it to choose between the decoded value and the default. During
 * encoding, each field is checked against that same default to decide whether to write it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Serializes Context with three optional elements; carDirectPath falls back to null and the two
 * strings to "".
 */
object ContextSerializer : GeneratedSerializer<Context> {
    /**
     * The count of 3 must match the number of addElement calls and the length of the array
     * returned by childSerializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.data.expert.Context",
        this,
        3
    ).also { serialClassDesc ->
        serialClassDesc.addElement("car_direct_path", isOptional = true)
        serialClassDesc.addElement("current_datetime", isOptional = true)
        serialClassDesc.addElement("timezone", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Index 0 is wrapped as nullable so that an explicit null in the input decodes instead of
        // failing.
        return arrayOf(Co2Serializer.nullable, StringSerializer, StringSerializer)
    }

    override fun deserialize(decoder: Decoder): Context {
        val dec = decoder.beginStructure(descriptor)
        var output_1: CO2? = null
        var output_2: String = ""
        var output_3: String = ""
        var bitMask0 = 0
        if (dec.decodeSequentially()) {
            // On the sequential path each element is read exactly once, so no previous value
            // exists to pass in.
            output_1 = dec.decodeNullableSerializableElement(
                descriptor, 0, Co2Serializer, null
            )
            bitMask0 = 0x00000001
            output_2 = dec.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 0x00000002
            output_3 = dec.decodeStringElement(descriptor, 2)
            bitMask0 = bitMask0 or 0x00000004
        } else {
            loop@ while (true) {
                // If an index repeats, the later value wins. For index 0 the CO2 decoded earlier
                // is handed to the decoder as the previous value. Any other index throws
                // UnknownFieldException.
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        output_1 = dec.decodeNullableSerializableElement(
                            descriptor, 0, Co2Serializer, output_1
                        )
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
        // An explicit null for car_direct_path sets bit 0 but still gives null, the same as an
        // absent key. For example, {"timezone":"UTC"} gives mask 4, which yields a null
        // carDirectPath and an empty currentDatetime.
        return Context(
            carDirectPath = if (bitMask0 and 1 == 0) null else output_1,
            currentDatetime = if (bitMask0 and 2 == 0) "" else output_2,
            timezone = if (bitMask0 and 4 == 0) "" else output_3
        )
    }

    override fun serialize(encoder: Encoder, value: Context) {
        val enc = encoder.beginStructure(descriptor)
        // A null carDirectPath is omitted unless defaults are encoded; in that case the nullable
        // path writes an explicit null.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.carDirectPath != null) {
            enc.encodeNullableSerializableElement(
                descriptor, 0, Co2Serializer, value.carDirectPath
            )
        }
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.currentDatetime != "") {
            enc.encodeStringElement(descriptor, 1, value.currentDatetime)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.timezone != "") {
            enc.encodeStringElement(descriptor, 2, value.timezone)
        }
        enc.endStructure(descriptor)
    }
}
