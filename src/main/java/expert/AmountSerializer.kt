/*
 * Reads and writes Amount as a structure of two optional elements: a Float "value" at index 0 and
 * a String "unit" at index 1. Both directions share one descriptor, and the element indices used
 * in every encode and decode call must match the order given in childSerializers. On reading, a
 * bit mask records which elements arrived, and an absent value becomes -1.0f. On writing, an
 * element equal to its default is left out unless the format asks for defaults. The file-level
 * Suppress lets the code reach the internal GeneratedSerializer and
 * PluginGeneratedSerialDescriptor types.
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
object AmountSerializer : GeneratedSerializer<Amount> {
    /**
     * The descriptor declares exactly two elements, so any index other than 0 or 1 coming from the
     * format is rejected during decoding.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Amount", this, 2).apply {
        addElement("value", isOptional = true)
        addElement("unit", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Float.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): Amount {
        val dec = decoder.beginStructure(descriptor)
        var value: Float
        var unit: String
        var i: Int
        // When the format reports sequential decoding, the elements arrive in declared order and
        // none are skipped, so both are read directly without the index loop.
        if (dec.decodeSequentially()) {
            value = dec.decodeFloatElement(descriptor, 0)
            unit = dec.decodeStringElement(descriptor, 1)
            // Both elements were read, so both presence bits are set (1 or 2 = 3).
            i = 3
        }
        else {
            // Starting values; a missing value takes Amount's default -1.0f below, a missing unit
            // keeps "".
            value = 0.0f
            unit = ""
            var decoding = true
            i = 0
            while (decoding) {
                // The format may deliver elements in any order or leave some out; the loop keeps
                // going until it returns DECODE_DONE.
                val n = dec.decodeElementIndex(descriptor)
                when (n) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        value = dec.decodeFloatElement(descriptor, 0)
                        // Bit 0 marks value as present and bit 1 marks unit.
                        i = i or 1
                    }
                    1 -> {
                        unit = dec.decodeStringElement(descriptor, 1)
                        i = i or 2
                    }
                    else -> throw UnknownFieldException(n)
                }
            }
        }
        dec.endStructure(descriptor)
        // For example, input holding only unit "kg" leaves i = 2, so bit 0 is clear and the result
        // is Amount(-1.0f, "kg"). A value of -1.0f left out by serialize therefore reads back
        // unchanged.
        return Amount(if (i and 1 != 0) value else -1.0f, unit)
    }

    override fun serialize(encoder: Encoder, value: Amount) {
        val unit = value.unit
        val amount = value.value
        val enc = encoder.beginStructure(descriptor)
        // Elements equal to their defaults (-1 and "") are only written when the format asks for defaults
        if (enc.shouldEncodeElementDefault(descriptor, 0) || amount.compareTo(-1.0f) != 0) {
            enc.encodeFloatElement(descriptor, 0, amount)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 1) || unit != "") {
            enc.encodeStringElement(descriptor, 1, unit)
        }
        enc.endStructure(descriptor)
    }
}
