/*
 * Converts a Cost, made of two strings, value and currency, to and from kotlinx.serialization
 * formats. deserialize reads both elements in order or by reported index and replaces any missing
 * one with an empty string. serialize leaves out an empty element unless the format asks for
 * defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:OptIn(InternalSerializationApi::class)

package expert

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object CostSerializer : GeneratedSerializer<expert.Cost> {
    /**
     * Index 0 is value and 1 is currency, both optional; the decode and encode calls below rely on
     * this order.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Cost", this, 2).apply {
            addElement("value", true)
            addElement("currency", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer()
    )

    override fun deserialize(decoder: Decoder): expert.Cost {
        val local = descriptor
        var dec = decoder.beginStructure(local)
        var bitMask0 = 0
        // null marks an element that was never read, and it becomes "" in the result.
        var local0: String?
        var local1: String?
        if (dec.decodeSequentially()) {
            local0 = dec.decodeStringElement(local, 0)
            local1 = dec.decodeStringElement(local, 1)
            bitMask0 = 3
        } else {
            local0 = null
            local1 = null
            // Otherwise indices arrive in any order until DECODE_DONE, and any index other than 0
            // or 1 throws UnknownFieldException.
            loop@ while (true) {
                when (val read = dec.decodeElementIndex(local)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        local0 = dec.decodeStringElement(local, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        local1 = dec.decodeStringElement(local, 1)
                        bitMask0 = bitMask0 or 2
                    }
                    else -> throw UnknownFieldException(read)
                }
            }
        }
        dec.endStructure(local)
        // An element that never appeared takes Cost's default "".
        return Cost(
            local0 ?: "",
            local1 ?: ""
        )
    }

    override fun serialize(encoder: Encoder, value: expert.Cost) {
        val local: SerialDescriptor = descriptor
        val local0: CompositeEncoder = encoder.beginStructure(local)
        // For example, Cost("", "EUR") writes only currency unless defaults are requested, and
        // reading that back gives value "" again.
        if (local0.shouldEncodeElementDefault(local, 0) || value.value != ""
        ) {
            local0.encodeStringElement(local, 0, value.value)
        }
        if (local0.shouldEncodeElementDefault(local, 1) || value.currency != ""
        ) {
            local0.encodeStringElement(local, 1, value.currency)
        }
        local0.endStructure(local)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }

}
