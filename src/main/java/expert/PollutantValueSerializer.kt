/*
 * Serializes PollutantValue as a structure of two float elements, with nox at index 0 and pm at
 * index 1. deserialize reads them either in order or key by key and tracks which ones arrived in a
 * two-bit mask. serialize leaves out either float that equals -1.0 unless the format asks for
 * defaults.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object PollutantValueSerializer : GeneratedSerializer<PollutantValue> {
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(FloatSerializer, FloatSerializer)

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.data.expert.PollutantValue", PollutantValueSerializer, 2
    ).apply {
        addElement("nox", isOptional = true)
        addElement("pm", isOptional = true)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): PollutantValue {
        var pm: Float
        var nox: Float
        // Bit mask of the elements read from the input
        var seen: Int
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        // In the sequential path both floats are read in index order, and the mask is 3, with both
        // bits set.
        if (composite.decodeSequentially()) {
            nox = composite.decodeFloatElement(descriptor, 0)
            pm = composite.decodeFloatElement(descriptor, 1)
            seen = 3
        } else {
            // Absent keys keep 0.0f. With only pm in the input, seen ends as 2 and nox stays 0.0f.
            nox = 0.0f
            pm = 0.0f
            var reading = true
            seen = 0
            while (reading) {
                // Each branch sets bit 1 shl index; any index other than 0, 1 or DECODE_DONE
                // throws UnknownFieldException.
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        nox = composite.decodeFloatElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        pm = composite.decodeFloatElement(descriptor, 1)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // The two values come first and the mask last, the reverse of PlaceSerializer, which
        // passes its mask first.
        return PollutantValue(nox, pm, seen)
    }

    override fun serialize(encoder: Encoder, value: PollutantValue) {
        val pm = value.pm
        val nox = value.nox
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        // Float.compare returns 0 only for a value equal to -1.0f. So when defaults are not
        // requested, nox = -1.0f is skipped while 12.5f is written; pm below follows the same
        // rule.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || java.lang.Float.compare(nox, -1.0f) != 0) {
            composite.encodeFloatElement(descriptor, 0, nox)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || java.lang.Float.compare(pm, -1.0f) != 0) {
            composite.encodeFloatElement(descriptor, 1, pm)
        }
        composite.endStructure(descriptor)
    }
}
