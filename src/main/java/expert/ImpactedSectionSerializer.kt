package expert

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import og.Defaults2

@OptIn(InternalSerializationApi::class)
object ImpactedSectionSerializer : GeneratedSerializer<ImpactedSection> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.garlato.landador.sdk.data.expert.ImpactedSection",
            this,
            3
        )
        // true marks each key optional, and the order fixes indices 0 to 2.
        serialDescriptor.addElement("from", true)
        serialDescriptor.addElement("to", true)
        serialDescriptor.addElement("routes", true)
        descriptor = serialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entry 2 of ImpactedSection.childSerializers is the routes serializer. serialize and
        // deserialize read the same entry, so all three stay in step.
        val serializers = ImpactedSection.childSerializers
        return arrayOf(
            PtObjectSerializer.nullable,
            PtObjectSerializer.nullable, serializers[2].value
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
        val serializers = ImpactedSection.childSerializers
        // A null from is omitted unless the encoder asks for defaults, in which case an explicit
        // null is written.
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
        // The cast is unchecked, so if entry 2 stopped being a List<Route> serializer the failure
        // would appear only while encoding. routes equal to Defaults2.EMPTY is omitted unless
        // defaults are forced.
        if (output.shouldEncodeElementDefault(desc, 2) || routes != Defaults2.EMPTY) output.encodeSerializableElement(
            desc,
            2,
            serializers[2].value as SerializationStrategy<List<Route>>, routes
        )
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): ImpactedSection {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        val serializers = ImpactedSection.childSerializers
        var from: PtObject? = null
        var to: PtObject? = null
        // All three start null. A missing routes key reaches the constructor as null, with bit 4
        // of seen clear.
        var routes: List<Route>? = null
        // Bit mask of the elements that were read
        var seen: Int
        // Bits: from 1, to 2, routes 4; all three present gives 7.
        if (!composite.decodeSequentially()) {
            var reading = true
            seen = 0
            while (reading) {
                val index = composite.decodeElementIndex(desc)
                when (index) {
                    -1 -> {
                        reading = false
                    }

                    0 -> {
                        // The value read so far is passed as the previous value, so a repeated key
                        // is decoded with it rather than from scratch.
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
                            serializers[2].value as DeserializationStrategy<List<Route>>, routes
                        )
                        seen = seen or 4
                    }

                    else -> {
                        // Indices other than 0..2 and the -1 end signal fail decoding.
                        throw UnknownFieldException(index)
                    }
                }
            }
        } else {
            // Sequential decoding has no earlier value, hence null, and marks all three elements
            // read.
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
                serializers[2].value as DeserializationStrategy<List<Route>>, null
            )
            seen = 7
        }
        composite.endStructure(desc)
        return ImpactedSection(
            seen,
            from,
            to,
            routes
        )
    }
}
