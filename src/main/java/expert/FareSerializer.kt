/*
 * Converts a Fare, made of a list of LinkSchema links, a found flag and a nullable Cost total, to
 * and from kotlinx.serialization formats. Nested values go through their own serializers: links
 * through the list serializer of LinkSchema, and total through CostSerializer. Cost's empty-string
 * defaults and omissions therefore apply inside total. deserialize fills an absent links list with
 * an empty list, while found stays false and total stays null when absent. serialize omits each
 * element equal to those defaults unless the format asks for them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package expert

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object FareSerializer : GeneratedSerializer<expert.Fare> {
    /**
     * Indices are 0 for links, 1 for found and 2 for total, and all three are optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Fare", this, 3).apply {
            addElement("links", true)
            addElement("found", true)
            addElement("total", true)
        }

    /**
     * links uses the list serializer of LinkSchema that Fare declares. total wraps CostSerializer as
     * nullable so a null total can be written and read.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        ListSerializer(LinkSchema.serializer()),
        Boolean.serializer(),
        CostSerializer.nullable
    )

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): expert.Fare {
        val local = descriptor
        var dec = decoder.beginStructure(local)
        // Stays null until element 0 is read, and is replaced by emptyList() if still null at the
        // end.
        var local0: List<LinkSchema>? = null
        var bitMask0 = 0
        var local1 : Boolean = false
        var local2 : Cost? = null
        // Sequential formats read all three elements in order, and mask 7 sets bits 0 to 2.
        if (dec.decodeSequentially()) {
            local0 = dec.decodeSerializableElement(
                local,
                0,
                ListSerializer(LinkSchema.serializer()),
                null
            )
            local1 = dec.decodeBooleanElement(local, 1)
            local2 = dec.decodeNullableSerializableElement(local, 2, CostSerializer, null)
            bitMask0 = 7
        } else {
            loop@ while (true) {
                when (val read = dec.decodeElementIndex(local)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // The list read so far is passed as the previous value, so a repeated
                        // links element hands the earlier list to the decoder instead of starting
                        // from nothing.
                        local0 = dec.decodeSerializableElement(
                            local,
                            0,
                            ListSerializer(LinkSchema.serializer()),
                            local0
                        )
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        local1 = dec.decodeBooleanElement(
                            local,
                            1
                        )
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        // Returns null for an explicit null in the input, so total can be null
                        // whether or not the element appeared.
                        local2 = dec.decodeNullableSerializableElement(
                            local,
                            2,
                            CostSerializer,
                            local2
                        )
                        bitMask0 = bitMask0 or 4
                    }
                    else -> throw UnknownFieldException(read)
                }
            }
        }
        dec.endStructure(local)
        // For example, input holding only found = true yields an empty links list, found true and
        // total null.
        return Fare(
            local0 ?: emptyList(),
            local1,
            local2
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: expert.Fare) {
        val local: SerialDescriptor = descriptor
        val local0: CompositeEncoder = encoder.beginStructure(local)
        // List equality compares contents, so any empty links list counts as the default and is
        // skipped.
        if (local0.shouldEncodeElementDefault(local, 0) || value.links != emptyList<Any?>()
        ) {
            local0.encodeSerializableElement(
                local,
                0,
                ListSerializer(LinkSchema.serializer()),
                value.links
            )
        }
        if (local0.shouldEncodeElementDefault(local, 1) || value.found
        ) {
            local0.encodeBooleanElement(local, 1, value.found)
        }
        // A null total is skipped. A non-null total is written through CostSerializer, which
        // itself omits an empty value or currency unless defaults are requested.
        if (local0.shouldEncodeElementDefault(local, 2) || value.total != null
        ) {
            local0.encodeNullableSerializableElement(
                local,
                2,
                CostSerializer,
                value.total
            )
        }
        local0.endStructure(local)
    }
    /**
     * Returns the inherited result unchanged; Fare takes no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }

}
