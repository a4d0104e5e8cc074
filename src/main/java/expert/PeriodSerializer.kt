/*
 * Custom kotlinx serializer for Period with two optional string elements, begin and end. Decoding
 * accepts elements either in sequential descriptor order or by index, and falls back to empty
 * strings. Encoding omits an element whose value is the empty string unless the format asks for
 * defaults. The suppression lets the file use the library's internal serializer and descriptor
 * classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package expert

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object PeriodSerializer : GeneratedSerializer<Period> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.data.expert.Period",
        this,
        2
    ).apply {
        // The true flag marks the element optional, so input lacking it decodes without error.
        addElement("begin", true)
        addElement("end", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer()
    )

    override fun deserialize(decoder: Decoder): Period {
        val dec = decoder.beginStructure(descriptor)
        var begin: String? = null
        var end: String? = null
        // In sequential mode elements arrive in descriptor order, so both are read without asking
        // for indexes.
        if (dec.decodeSequentially()) {
            begin = dec.decodeStringElement(descriptor, 0)
            end = dec.decodeStringElement(descriptor, 1)
        } else loop@ while (true) {
            when (val i = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> begin = dec.decodeStringElement(descriptor, 0)
                1 -> end = dec.decodeStringElement(descriptor, 1)
                else -> throw UnknownFieldException(i)
            }
        }
        dec.endStructure(descriptor)
        // Absent elements stay null and become empty strings, so {"begin":"x"} yields Period("x",
        // "").
        return Period(
            begin = begin ?: "",
            end = end ?: ""
        )
    }

    override fun serialize(encoder: Encoder, value: Period) {
        val enc = encoder.beginStructure(descriptor)
        // The empty string counts as the default and is skipped unless the encoder is set to
        // encode defaults.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.begin != "") {
            enc.encodeStringElement(descriptor, 0, value.begin)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.end != "") {
            enc.encodeStringElement(descriptor, 1, value.end)
        }
        enc.endStructure(descriptor)
    }
}
