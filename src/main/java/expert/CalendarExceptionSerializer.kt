/*
 * Converts CalendarException to and from any kotlinx.serialization format as a structure of two
 * optional strings: datetime at index 0 and type at index 1. The descriptor, childSerializers,
 * deserialize and serialize all depend on this same index order. Decoding marks each index it
 * receives in a bit mask and uses "" for any index it did not receive. Encoding leaves out
 * elements equal to "", so an empty value decodes back as "".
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

object CalendarExceptionSerializer : GeneratedSerializer<CalendarException> {
    /**
     * Element indices follow the order of the addElement calls; inserting or reordering one means
     * updating every index and mask bit below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.data.expert.CalendarException",
        this,
        2
    ).also { serialClassDesc ->
        serialClassDesc.addElement("datetime", isOptional = true)
        serialClassDesc.addElement("type", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, StringSerializer)
    }

    override fun deserialize(decoder: Decoder): CalendarException {
        val dec = decoder.beginStructure(descriptor)
        var output_1: String = ""
        var output_2: String = ""
        var bitMask0 = 0
        // A decoder that returns true supplies every element in index order, so each element is
        // read without asking for its index.
        if (dec.decodeSequentially()) {
            output_1 = dec.decodeStringElement(descriptor, 0)
            bitMask0 = 0x00000001
            output_2 = dec.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 0x00000002
        } else {
            loop@ while (true) {
                // Keys may arrive in any order, and a repeated key overwrites the earlier value.
                // Any index other than 0, 1 or DECODE_DONE throws, including UNKNOWN_NAME.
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
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        dec.endStructure(descriptor)
        // For input {"type":"X"} the mask is 2, so bit 0 is clear and datetime becomes "".
        return CalendarException(
            datetime = if (bitMask0 and 1 == 0) "" else output_1,
            type = if (bitMask0 and 2 == 0) "" else output_2
        )
    }

    override fun serialize(encoder: Encoder, value: CalendarException) {
        val enc = encoder.beginStructure(descriptor)
        // A value of "" is written only when the encoder asks for defaults, for example Json with
        // encodeDefaults enabled.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.datetime != "") {
            enc.encodeStringElement(descriptor, 0, value.datetime)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.type != "") {
            enc.encodeStringElement(descriptor, 1, value.type)
        }
        enc.endStructure(descriptor)
    }
}
