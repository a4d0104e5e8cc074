/*
 * Converts SectionGeoJsonSchema to and from kotlinx.serialization formats. It uses three optional
 * elements: a type string, a list of property objects and a list of coordinate lists. The
 * descriptor fixes their indices at 0, 1 and 2. The child serializers, both decode paths and the
 * encode checks use those indices in the same order. Decoding seeds "" and empty lists, replaces
 * whichever elements appear and builds the object. Encoding omits any element still equal to its
 * seed unless the format requests defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package expert

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public object SectionGeoJsonSchemaSerializer : GeneratedSerializer<SectionGeoJsonSchema> {
    override val descriptor: SerialDescriptor

    init {
        // The count 3 must equal the number of addElement calls. Every element is marked optional,
        // so the input may omit any of them.
        val serialDesc = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.SectionGeoJsonSchema", this, 3)
        serialDesc.addElement("type", true)
        serialDesc.addElement("properties", true)
        serialDesc.addElement("coordinates", true)
        descriptor = serialDesc
    }

    public override fun childSerializers(): kotlin.Array<KSerializer<*>> {
        // Entries 1 and 2 are the list serializers SectionGeoJsonSchema declares. Entry 0 is the
        // plain String serializer.
        return arrayOf(
            String.serializer(),
            ListSerializer(SectionGeoJsonSchemaPropertiesSerializer),
            ListSerializer(ListSerializer(Float.serializer()))
        )
    }

    /**
     * Reads the elements by index into seeded locals and then builds the object.
     */
    public override fun deserialize(decoder: Decoder): SectionGeoJsonSchema {
        val structDecoder = decoder.beginStructure(descriptor)
        var type = ""
        var properties: List<SectionGeoJsonSchemaProperties> = emptyList()
        // Each inner list holds Floats. For example, [[1.0, 2.0], [3.0, 4.0]] decodes to two inner
        // lists of two values each.
        var coordinates: List<List<Float>> = emptyList()

        // This path is taken only when the format promises all three elements in order, so no
        // previous value is passed.
        if (structDecoder.decodeSequentially()) {
            type = structDecoder.decodeStringElement(descriptor, 0)
            // The element serializer is SectionGeoJsonSchemaPropertiesSerializer used directly,
            // and it must match entry 1 of childSerializers.
            properties = structDecoder.decodeSerializableElement(
                descriptor, 1, ListSerializer(SectionGeoJsonSchemaPropertiesSerializer), null
            )
            coordinates = structDecoder.decodeSerializableElement(
                descriptor, 2, ListSerializer(ListSerializer(Float.serializer())), null
            )
        } else {
            // Elements may come in any order or be absent, and the decoder returns each index
            // until it reports DECODE_DONE.
            while (true) {
                val index = structDecoder.decodeElementIndex(descriptor)
                when (index) {
                    0 -> type = structDecoder.decodeStringElement(descriptor, 0)
                    // The list decoded so far is passed as the previous value, so a repeated key
                    // can be merged or replaced, depending on the format.
                    1 -> properties = structDecoder.decodeSerializableElement(
                        descriptor, 1, ListSerializer(SectionGeoJsonSchemaPropertiesSerializer), properties
                    )
                    2 -> coordinates = structDecoder.decodeSerializableElement(
                        descriptor, 2, ListSerializer(ListSerializer(Float.serializer())), coordinates
                    )
                    // Leaves the loop. An index outside 0 to 2 falls to the else branch and
                    // throws.
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the structure before the object is built, so the decoder is left positioned after
        // it.
        structDecoder.endStructure(descriptor)
        // Positional arguments that must follow the constructor order of type, properties and
        // coordinates.
        return SectionGeoJsonSchema(type, properties, coordinates)
    }

    public override fun serialize(encoder: Encoder, value: SectionGeoJsonSchema) {
        val structEncoder = encoder.beginStructure(descriptor)
        // Elements equal to their defaults are skipped unless the format requests defaults.
        if (structEncoder.shouldEncodeElementDefault(descriptor, 0) || value.type != "") {
            structEncoder.encodeStringElement(descriptor, 0, value.type)
        }
        // List equality is by content, so any empty properties list is treated as the default and
        // skipped.
        if (structEncoder.shouldEncodeElementDefault(descriptor, 1) || value.properties != emptyList<Any>()) {
            structEncoder.encodeSerializableElement(
                descriptor, 1, ListSerializer(SectionGeoJsonSchemaPropertiesSerializer), value.properties
            )
        }
        // Only a fully empty outer list is skipped. listOf(emptyList()) differs from emptyList and
        // is written as one empty inner list.
        if (structEncoder.shouldEncodeElementDefault(descriptor, 2) || value.coordinates != emptyList<Any>()) {
            structEncoder.encodeSerializableElement(
                descriptor, 2, ListSerializer(ListSerializer(Float.serializer())), value.coordinates
            )
        }
        structEncoder.endStructure(descriptor)
    }
}
