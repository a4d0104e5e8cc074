/*
 * Converts ImpactedSection to and from a three-element structure. Elements from and to are each a
 * nullable PtObject handled by PtObjectSerializer, and routes is a list of Route. Every element is
 * declared optional, and serialize leaves out a null endpoint or an empty routes list unless the
 * format forces defaults. deserialize fills the three locals from whichever keys arrive, then
 * builds the section. Indices 0, 1 and 2 come from the order of the addElement calls in init and
 * must agree with childSerializers and both branches of deserialize.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package expert

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ImpactedSectionSerializer : GeneratedSerializer<ImpactedSection> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.garlato.landador.sdk.data.expert.ImpactedSection",
            this,
            3
        )
        // Optional elements may be missing on input. Reordering these calls shifts the indices
        // that the other methods rely on.
        serialDescriptor.addElement("from", true)
        serialDescriptor.addElement("to", true)
        serialDescriptor.addElement("routes", true)
        descriptor = serialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entry 2 is the routes serializer, the list of Route that ImpactedSection declares.
        // serialize and deserialize use the same one, so all three stay in step.
        return arrayOf(
            PtObjectSerializer.nullable,
            PtObjectSerializer.nullable, ListSerializer(Route.serializer())
        )
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }

    override fun serialize(encoder: Encoder, value: ImpactedSection) {
        val routes = value.routes
        val to = value.to
        val from = value.from
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // The nullable-element call is given the non-null PtObjectSerializer and handles a null
        // value itself. A null from is written only when defaults are forced.
        if (output.shouldEncodeElementDefault(desc, 0) || from != null) output.encodeNullableSerializableElement(
            desc,
            0,
            PtObjectSerializer,
            from
        )
        if (output.shouldEncodeElementDefault(desc, 1) || to != null) output.encodeNullableSerializableElement(
            desc,
            1,
            PtObjectSerializer,
            to
        )
        // routes equal to the empty list is omitted unless defaults are forced.
        if (output.shouldEncodeElementDefault(desc, 2) || routes != emptyList<Route>()) output.encodeSerializableElement(
            desc,
            2,
            ListSerializer(Route.serializer()), routes
        )
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): ImpactedSection {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var from: PtObject? = null
        var to: PtObject? = null
        // All three start null. A missing routes key stays null, with bit 4 of seen clear, and
        // takes the class's empty list.
        var routes: List<Route>? = null
        // Bit mask of the elements that were read
        var seen: Int
        // In this branch keys may arrive in any order and any of them may be absent.
        if (!composite.decodeSequentially()) {
            var reading = true
            seen = 0
            while (reading) {
                val index = composite.decodeElementIndex(desc)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> {
                        reading = false
                    }

                    0 -> {
                        // The value read so far is passed as the previous value; on the first
                        // occurrence of the key it is still null.
                        from = composite.decodeNullableSerializableElement(
                            desc,
                            0,
                            PtObjectSerializer,
                            from
                        )
                        seen = seen or 1
                    }

                    1 -> {
                        to = composite.decodeNullableSerializableElement(
                            desc,
                            1,
                            PtObjectSerializer,
                            to
                        )
                        seen = seen or 2
                    }

                    2 -> {
                        routes = composite.decodeSerializableElement(
                            desc, 2,
                            ListSerializer(Route.serializer()), routes
                        )
                        seen = seen or 4
                    }

                    else -> {
                        // Indices other than 0, 1 and 2 stop decoding with an exception.
                        throw UnknownFieldException(index)
                    }
                }
            }
        } else {
            // The sequential branch reads all three elements in index order and passes null as the
            // previous value, since nothing has been read yet.
            from = composite.decodeNullableSerializableElement(
                desc,
                0,
                PtObjectSerializer,
                null
            )
            to = composite.decodeNullableSerializableElement(
                desc,
                1,
                PtObjectSerializer,
                null
            )
            routes = composite.decodeSerializableElement(
                desc, 2,
                ListSerializer(Route.serializer()), null
            )
            // 7 sets the bits for all three elements (1, 2 and 4).
            seen = 7
        }
        composite.endStructure(desc)
        // from and to pass through as read, so either is null when its key was absent or carried
        // null.
        return ImpactedSection(
            from,
            to,
            routes ?: emptyList()
        )
    }
}
