/*
 * Reads and writes MultiLineStringSchema as a two-element structure: a type string, and
 * coordinates nested three lists deep down to floats. deserialize either reads both elements in
 * order, when the decoder allows it, or loops over whatever keys arrive, then fills anything
 * absent with an empty string or an empty list. serialize mirrors this by skipping elements equal
 * to those empty values unless the format asks for defaults, so an encode followed by a decode
 * gives back an equal object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object MultiLineStringSerializer : GeneratedSerializer<MultiLineStringSchema> {
    /**
     * Both elements are registered as optional, which lets a decoder accept input that lacks
     * either key; the element count of 2 must match the addElement calls.
     */
    override val descriptor: SerialDescriptor = object : PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.MultiLineStringSchema", this, 2) {
        init {
            addElement("type", true)
            addElement("coordinates", true)
        }
    }

    /**
     * The order must follow the element indices: index 0 is the type string and index 1 is the
     * coordinate lists.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer, ListSerializer(ListSerializer(ListSerializer(Float.serializer()))))
    }

    override fun deserialize(decoder: Decoder): MultiLineStringSchema {
        var _bitMask = 0
        val _input = decoder.beginStructure(descriptor)

        var _type: String? = null
        var _coordinates: List<List<List<Float>>>? = null

        // Sequential mode means the format supplies every element in index order, so both are read
        // directly and the mask is marked full.
        if (_input.decodeSequentially()) {
            _bitMask = 0x3
            _type = _input.decodeStringElement(descriptor, 0)
            _coordinates = _input.decodeSerializableElement(descriptor, 1, ListSerializer(ListSerializer(ListSerializer(Float.serializer()))), _coordinates)
        } else {

            loop@ while (true) {
                val _i = _input.decodeElementIndex(descriptor)
                when (_i) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        _type = _input.decodeStringElement(descriptor, 0)
                        _bitMask =  _bitMask or 0x1
                    }
                    1 -> {
                        _coordinates = _input.decodeSerializableElement(descriptor, 1, ListSerializer(ListSerializer(ListSerializer(Float.serializer()))), _coordinates)
                        _bitMask =  _bitMask or 0x2
                    }
                    else -> throw UnknownFieldException(_i)
                }
            }
        }

        _input.endStructure(descriptor)

        // Elements that were never read are null, with their bit clear in the mask, and take the
        // class's defaults.
        return MultiLineStringSchema(
            _type ?: "",
            _coordinates ?: emptyList()
        )
    }

    override fun serialize(encoder: Encoder, value: MultiLineStringSchema) {
        val _output = encoder.beginStructure(descriptor)

        if (_output.shouldEncodeElementDefault(descriptor, 0) || value.type != "") {
            _output.encodeStringElement(descriptor, 0, value.type)
        }
        // For example, coordinates of [[[1.0, 2.0], [3.0, 4.0]]] are one line of two points and
        // are written; an empty list is dropped unless defaults are requested.
        if (_output.shouldEncodeElementDefault(descriptor, 1) || value.coordinates != emptyList<Any?>()) {
            _output.encodeSerializableElement(descriptor, 1, ListSerializer(ListSerializer(ListSerializer(Float.serializer()))), value.coordinates)
        }

        _output.endStructure(descriptor)
    }
}
