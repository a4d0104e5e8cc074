/*
 * Converts JourneyConfigModeJsonEntity to and from a structure with two elements: an optional,
 * nullable "commercial" and a required "physical". The descriptor built in init puts commercial at
 * index 0 and physical at index 1, and the other three methods all use those indices. deserialize
 * accepts elements in either fixed or keyed order and sets one bit per decoded element. It throws
 * if physical never appeared. serialize skips a null commercial unless the encoder asks for
 * defaults. The file-level suppression lets the code reference the library's internal descriptor
 * class and missing-field helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.journey.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The opt-in is needed because GeneratedSerializer and PluginGeneratedSerialDescriptor are marked
 * as internal serialization API.
 */
@OptIn(InternalSerializationApi::class)
object JourneyConfigModeJsonEntitySerializer : GeneratedSerializer<JourneyConfigModeJsonEntity> {

    override val descriptor: SerialDescriptor

    init {
        // The element count of 2 must equal the number of addElement calls below.
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.garlato.landador.sdk.ui.journey.core.JourneyConfigModeJsonEntity",
            this,
            2
        )
        // Optional, so input may leave it out; deserialize then keeps commercial null.
        serialDescriptor.addElement("commercial", isOptional = true)
        // Required: if physical is missing, deserialize throws once the structure has been closed.
        serialDescriptor.addElement("physical", isOptional = false)

        descriptor = serialDescriptor
    }

    /**
     * One serializer per element in descriptor order; the nullable wrapper lets commercial be
     * null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(JourneyConfigCommercialJsonEntity.serializer().nullable, JourneyAreaSerializer)
    }

    override fun deserialize(decoder: Decoder): JourneyConfigModeJsonEntity {
        var local3: JourneyConfigCommercialJsonEntity? = null
        var local4: JourneyConfigPhysicalJsonEntity? = null
        var index: Int
        var seen: Int
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        val decoder2 = descriptor
        // Sequential mode reads both indices in order and sets the mask to 3, bits 1 and 2, so the
        // required check passes.
        if (input.decodeSequentially()) {
            local3 = input.decodeNullableSerializableElement(
                descriptor = decoder2,
                index = 0,
                deserializer = JourneyConfigCommercialJsonEntity.serializer(),
                previousValue = null
            )
            local4 = input.decodeSerializableElement(
                descriptor = decoder2,
                index = 1,
                deserializer = JourneyAreaSerializer,
                previousValue = null
            )
            seen = 3
        } else {
            seen = 0
            loop@ while (true) {
                // Yields each element's index in input order, or -1 when the object ends; any
                // other index throws UnknownFieldException.
                index = input.decodeElementIndex(decoder2)
                when (index) {
                    -1 -> break@loop
                    0 -> {
                        // Passing the earlier value hands the decoder whatever a repeated
                        // commercial key already produced.
                        local3 = input.decodeNullableSerializableElement(
                            descriptor = decoder2,
                            index = 0,
                            deserializer = JourneyConfigCommercialJsonEntity.serializer(),
                            previousValue = local3
                        )
                        seen = seen or 1
                    }

                    1 -> {
                        local4 = input.decodeSerializableElement(
                            descriptor = decoder2,
                            index = 1,
                            deserializer = JourneyAreaSerializer,
                            previousValue = local4
                        )
                        seen = seen or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Bit 2 marks physical: for input holding only commercial, seen is 1, and 2 and 1 is 0, so
        // the missing-field exception names physical.
        if (2 != (2 and seen)) {
            throwMissingFieldException(seen, 2, descriptor)
        }
        // local4 is non-null here because the mask check above throws whenever physical was not
        // decoded.
        return JourneyConfigModeJsonEntity(
            commercial = local3,
            physical = local4!!
        )
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigModeJsonEntity) {
        val output = encoder.beginStructure(descriptor)

        val serialDesc = descriptor
        // A null commercial is written only when the encoder encodes defaults; otherwise it is
        // dropped, and decoding its absence restores null.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || value.commercial != null) {
            output.encodeNullableSerializableElement(
                descriptor = serialDesc,
                index = 0,
                serializer = JourneyConfigCommercialJsonEntity.serializer(),
                value = value.commercial
            )
        }
        output.encodeSerializableElement(
            descriptor = serialDesc,
            index = 1,
            serializer = JourneyAreaSerializer,
            value = value.physical
        )

        output.endStructure(descriptor)
    }
}
