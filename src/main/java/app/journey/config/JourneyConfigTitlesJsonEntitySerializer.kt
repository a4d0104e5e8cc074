/*
 * Maps JourneyConfigTitlesJsonEntity to and from an object with one optional key, "journey", whose
 * value TitlesSerializer handles. That element sits at index 0 in descriptor, serialize,
 * childSerializers and deserialize alike. A missing key and an explicit null both leave
 * specificTitles null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.journey.config

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object JourneyConfigTitlesJsonEntitySerializer : GeneratedSerializer<JourneyConfigTitlesJsonEntity> {
    override fun serialize(encoder: Encoder, obj: JourneyConfigTitlesJsonEntity) {
        val elemOutput = encoder.beginStructure(descriptor)
        // When specificTitles is null and the format skips defaults, the key is omitted and JSON
        // output is {}.
        if (elemOutput.shouldEncodeElementDefault(descriptor, 0) || obj.specificTitles != null) elemOutput.encodeNullableSerializableElement(
            descriptor,
            0,
            TitlesSerializer,
            obj.specificTitles
        )
        elemOutput.endStructure(descriptor)
    }

    /**
     * The nullable wrapper matches the descriptor element, so an explicit null is accepted for
     * "journey".
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(TitlesSerializer.nullable)

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigTitlesJsonEntity") {
            element("journey", TitlesSerializer.nullable.descriptor, isOptional = true)
        }

    override fun deserialize(decoder: Decoder): JourneyConfigTitlesJsonEntity {
        var local0: TitlesJsonEntity? = null
        val localInput = decoder.beginStructure(descriptor)
        // Sequential formats read index 0 straight away; the else branch asks for indices until
        // DECODE_DONE.
        if (localInput.decodeSequentially()) {
            local0 = localInput.decodeNullableSerializableElement(
                descriptor, 0, TitlesSerializer,
                local0
            )
        } else {
            loop@ while (true) {
                // An unexpected index raises UnknownFieldException, and a repeated index 0
                // replaces the earlier value.
                when (val i = localInput.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        local0 = localInput.decodeNullableSerializableElement(
                            descriptor, 0, TitlesSerializer,
                            local0
                        )
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        localInput.endStructure(descriptor)
        // The result is built only after endStructure returns, so a failure while closing the
        // object produces no entity.
        return JourneyConfigTitlesJsonEntity(
            specificTitles = local0
        )
    }
}
