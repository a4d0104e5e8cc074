/*
 * Serializes the package's own Exception type, not kotlin.Exception, because a declaration in the
 * same package takes precedence over the default import. The type is a structure of three optional
 * strings: id, type and date, at indices 0, 1 and 2. Decoding collects the elements in either
 * sequential or indexed mode, marks each one in bitMask0, and replaces any missing element with
 * "". Encoding skips any element equal to "" unless the format writes defaults, so decoding the
 * output restores the same value.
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

object ExceptionSerializer : GeneratedSerializer<Exception> {
    /**
     * The index of each addElement call is the index that the decode and encode calls below pass
     * for that element.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.data.expert.Exception",
        this,
        3
    ).also { serialClassDesc ->
        serialClassDesc.addElement("id", isOptional = true)
        serialClassDesc.addElement("type", isOptional = true)
        serialClassDesc.addElement("date", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, StringSerializer, StringSerializer)
    }

    override fun deserialize(decoder: Decoder): Exception {
        val dec = decoder.beginStructure(descriptor)
        var output_1: String = ""
        var output_2: String = ""
        var output_3: String = ""
        var bitMask0 = 0
        // A sequential decoder delivers id, type and date in that order, so the mask builds up to
        // 7.
        if (dec.decodeSequentially()) {
            output_1 = dec.decodeStringElement(descriptor, 0)
            bitMask0 = 0x00000001
            output_2 = dec.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 0x00000002
            output_3 = dec.decodeStringElement(descriptor, 2)
            bitMask0 = bitMask0 or 0x00000004
        } else {
            loop@ while (true) {
                // Elements arrive in input order. A repeated key keeps its last value, and an
                // index other than 0 to 2 raises UnknownFieldException.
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
        // Input {"date":"d"} sets only bit 2 (mask 4), which produces an empty id, an empty type
        // and a date of "d".
        return Exception(
            id = if (bitMask0 and 1 == 0) "" else output_1,
            type = if (bitMask0 and 2 == 0) "" else output_2,
            date = if (bitMask0 and 4 == 0) "" else output_3
        )
    }

    override fun serialize(encoder: Encoder, value: Exception) {
        val enc = encoder.beginStructure(descriptor)
        // An empty id is omitted unless the encoder's shouldEncodeElementDefault returns true for
        // index 0.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.id != "") {
            enc.encodeStringElement(descriptor, 0, value.id)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.type != "") {
            enc.encodeStringElement(descriptor, 1, value.type)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.date != "") {
            enc.encodeStringElement(descriptor, 2, value.date)
        }
        enc.endStructure(descriptor)
    }
}
