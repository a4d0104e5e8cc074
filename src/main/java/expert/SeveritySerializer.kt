/*
 * Serializes Severity by hand in the shape the serialization plugin generates. The descriptor
 * declares four optional elements, deserialize reads them either in fixed order or by index
 * lookup, and serialize writes each one only when it differs from its default or the format asks
 * for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package expert

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object SeveritySerializer : GeneratedSerializer<Severity> {
    /**
     * Element indices 0 to 3 must match those used in childSerializers, deserialize and serialize;
     * index 1 always uses the ModeType serializer that Severity.childSerializers[1] holds.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.garlato.landador.sdk.data.expert.Severity") {
        element<String>("name", isOptional = true)
        element("effect", ModeType.serializer().nullable.descriptor, isOptional = true)
        element<String>("color", isOptional = true)
        element<Int>("priority", isOptional = true)
    }

    /**
     * One serializer per descriptor index, in the same order; index 1 is nullable because effect
     * may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), ModeType.serializer().nullable, String.serializer(), Int.serializer())

    override fun deserialize(decoder: Decoder): Severity {
        val composite = decoder.beginStructure(descriptor)
        var name: String
        var effect: ModeType?
        var color: String
        var priority: Int
        // A decoder reports sequential mode only when every element is present and in declaration
        // order, so this branch reads all four fields by index with no defaults.
        if (composite.decodeSequentially()) {
            name = composite.decodeStringElement(descriptor, 0)
            effect = composite.decodeNullableSerializableElement(descriptor, 1, ModeType.serializer(), null)
            color = composite.decodeStringElement(descriptor, 2)
            priority = composite.decodeIntElement(descriptor, 3)
        } else {
            var name2: ModeType? = null
            var color2: String? = null
            var priority2: Int? = null
            // Defaults apply when a key is absent: empty name and color, null effect and priority
            // -1. These match the values serialize leaves out, so an omitted field round-trips,
            // and a repeated key keeps its last value.
            name = ""
            var decodeNext = true
            while (decodeNext) {
                val index: Int = composite.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> decodeNext = false
                    0 -> name = composite.decodeStringElement(descriptor, 0)
                    // name2 carries the effect value despite its name and is assigned to effect
                    // below.
                    1 -> name2 = composite.decodeNullableSerializableElement(descriptor, 1, ModeType.serializer(), name2)
                    2 -> color2 = composite.decodeStringElement(descriptor, 2)
                    3 -> priority2 = composite.decodeIntElement(descriptor, 3)
                    else -> throw UnknownFieldException(index)
                }
            }
            effect = name2
            color = color2 ?: ""
            // E.g. input {"name":"x"} yields Severity("x", null, "", -1).
            priority = priority2 ?: -1
        }
        // Runs on both paths after all elements are read, so the decoder can finish the object
        // before the result is built.
        composite.endStructure(descriptor)
        return Severity(name, effect, color, priority)
    }

    override fun serialize(encoder: Encoder, value: Severity) {
        val output = encoder.beginStructure(descriptor)
        // Each element is written if the format requests defaults or the value differs from its
        // default; e.g. with default encoding off, priority -1 is omitted while 0 is written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.name != "") {
            output.encodeStringElement(descriptor, 0, value.name)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.effect != null) {
            output.encodeNullableSerializableElement(descriptor, 1, ModeType.serializer(), value.effect)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.color != "") {
            output.encodeStringElement(descriptor, 2, value.color)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.priority != -1) {
            output.encodeIntElement(descriptor, 3, value.priority)
        }
        output.endStructure(descriptor)
    }
}
