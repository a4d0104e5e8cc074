/*
 * Maps a Code to and from two optional string elements, type at index 0 and value at index 1, of a
 * class descriptor. serialize leaves out any element still equal to the empty string unless the
 * format asks for defaults. deserialize starts both fields at "", so a missing element reads back
 * as empty. The descriptor indices, the childSerializers order and the when branches have to stay
 * aligned.
 */
package expert

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object CodeSerializer : GeneratedSerializer<Code> {
    /**
     * Both elements are optional, so input that leaves out either key still decodes. Formats
     * record the serial name for this class.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.garlato.landador.sdk.data.expert.Code") {
            element("type", String.serializer().descriptor, isOptional = true)
            element("value", String.serializer().descriptor, isOptional = true)
        }

    /**
     * Array position matches element index: entry 0 serves type and entry 1 serves value.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())
    override fun serialize(encoder: Encoder, value: Code) {
        val output = encoder.beginStructure(descriptor)
        // Elements still holding their "" default are written only when the format asks for defaults
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.type != "") {
            output.encodeStringElement(descriptor, 0, value.type)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.value != "") {
            output.encodeStringElement(descriptor, 1, value.value)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): Code {
        val input = decoder.beginStructure(descriptor)
        var type = ""
        var value = ""

        // In sequential mode the decoder guarantees that both elements arrive in index order with
        // none missing, so they are read directly without asking for indices.
        if (input.decodeSequentially()) {
            type = input.decodeStringElement(descriptor, 0)
            value = input.decodeStringElement(descriptor, 1)
        } else {
            var readingElements = true

            while (readingElements) {
                // Any index other than 0, 1 or DECODE_DONE throws. If an index repeats, the later
                // read overwrites the earlier one. For example, JSON {"value":"X"} yields index 1
                // and then DECODE_DONE, which gives Code("", "X").
                when (val i = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> readingElements = false
                    0 -> type = input.decodeStringElement(descriptor, i)
                    1 -> value = input.decodeStringElement(descriptor, i)
                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }

        // Called only after every element is read, so the decoder closes the structure before Code
        // is built.
        input.endStructure(descriptor)

        return Code(type,value)
    }
}
