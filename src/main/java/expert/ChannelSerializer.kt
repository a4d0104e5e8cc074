/*
 * Serializes Channel by hand as four optional elements, content_type, id, name and types, which
 * the descriptor, serialize, childSerializers and deserialize all address by index 0 to 3.
 * serialize skips any element still equal to its default unless the format asks for defaults.
 * deserialize accepts the elements in declared order or by index, records each one it reads in a
 * bit mask, and fills in the rest from Channel's defaults. A new list-of-String serializer is
 * built at each use rather than kept in a field.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package expert

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ChannelSerializer : GeneratedSerializer<Channel> {
    /**
     * isOptional is true for every element, so any of them may be missing from the input without
     * an error.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Channel", this, 4).apply {
        addElement("content_type", true)
        addElement("id", true)
        addElement("name", true)
        addElement("types", true)
    }

    override fun serialize(encoder: Encoder, value: Channel) {
        val output = encoder.beginStructure(descriptor)
            // Fields still at their default value are written only when the format asks for defaults
            if (output.shouldEncodeElementDefault(descriptor,0) || value.contentType != "") {
                output.encodeStringElement(descriptor,0,value.contentType)
            }
            if (output.shouldEncodeElementDefault(descriptor,1) || value.id != "") {
                output.encodeStringElement(descriptor,1,value.id)
            }
            if (output.shouldEncodeElementDefault(descriptor,2) || value.name != "") {
                output.encodeStringElement(descriptor,2,value.name)
            }
            // types may be null, and null is not equal to the empty list, so a null types is
            // written as an explicit null.
            if(output.shouldEncodeElementDefault(descriptor,3) || value.types != emptyList<String>()) {
                // The serializer for types is the list of String that Channel declares.
                output.encodeNullableSerializableElement(descriptor, 3, ListSerializer(String.serializer()), value.types)
            }
        output.endStructure(descriptor)
    }

    /**
     * The order and nullability here must match the descriptor: three non-null strings, then a
     * nullable list for types.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(),String.serializer(),String.serializer(),ListSerializer(String.serializer()).nullable)

    override fun deserialize(decoder: Decoder): Channel {
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        var local3: List<String>? = null
        var bitMask0 = 0
        val input = decoder.beginStructure(descriptor)
        // This branch runs only when the decoder guarantees all four elements in declared order,
        // which leaves the mask at 15.
        if(input.decodeSequentially()) {
            local0 = input.decodeStringElement(descriptor,0)
            bitMask0 = bitMask0 or 1
            local1 = input.decodeStringElement(descriptor,1)
            bitMask0 = bitMask0 or 2
            local2 = input.decodeStringElement(descriptor,2)
            bitMask0 = bitMask0 or 4
            local3 = input.decodeNullableSerializableElement(descriptor,3,ListSerializer(String.serializer()),local3)
            bitMask0 = bitMask0 or 8
        }
        else  {
            // Each element present arrives by index, in any order. DECODE_DONE ends the loop, and
            // an index outside 0 to 3 throws UnknownFieldException.
            loop@ while(true) {
                val index = input.decodeElementIndex(descriptor)
                when(index) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        local0 = input.decodeStringElement(descriptor,0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        local1 = input.decodeStringElement(descriptor,1)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        local2 = input.decodeStringElement(descriptor,2)
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        // A null types in the input still sets bit 8, so the result keeps that
                        // null instead of the empty default.
                        local3 = input.decodeNullableSerializableElement(descriptor,3,ListSerializer(String.serializer()),local3)
                        bitMask0 = bitMask0 or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Absent strings are still null here and their bits are clear; they take Channel's
        // defaults.
        return Channel(local0 ?: "", local1 ?: "", local2 ?: "", if (bitMask0 and 8 != 0) local3 else listOf())
    }
}
