/*
 * Converts the features object, which wraps one optional nested journey features value, to and
 * from kotlinx.serialization formats through a hand-built plugin-style descriptor. The file-level
 * suppression lets the file reference library declarations that would otherwise be reported as
 * invisible. The single element, named journey, is marked optional, so decoding leaves it null
 * when it is absent and encoding may drop it when it is null. Nested content is delegated to
 * JourneyConfigSpecificFeaturesJsonEntitySerializer in both directions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.journey.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object JourneyConfigFeaturesSerializer : GeneratedSerializer<FeaturesJsonEntity> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.ui.journey.core.JourneyConfigFeaturesJsonEntity",
        this,
        1
    ).apply {
        addElement("journey", true)
    }

    /**
     * The nested serializer is wrapped in nullable so that anything inspecting the child
     * serializers sees that the element may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            JourneyConfigSpecificFeaturesJsonEntitySerializer.nullable
        )

    override fun deserialize(decoder: Decoder): FeaturesJsonEntity {
        val composite = decoder.beginStructure(descriptor)

        var journey: JourneyConfigSpecificFeaturesJsonEntity? = null

        if (composite.decodeSequentially()) {
            journey = composite.decodeNullableSerializableElement(
                descriptor,
                0,
                JourneyConfigSpecificFeaturesJsonEntitySerializer,
                null
            )
        } else {
            var input = true

            while (input) {
                when (val slot = composite.decodeElementIndex(descriptor)) {
                    DECODE_DONE -> input = false
                    // The value decoded so far is passed in as the previous value if the key
                    // repeats; whatever the last decode returns is what is kept.
                    0 -> journey = composite.decodeNullableSerializableElement(
                        descriptor,
                        0,
                        JourneyConfigSpecificFeaturesJsonEntitySerializer,
                        journey
                    )
                    else -> throw UnknownFieldException(slot)
                }
            }
        }

        composite.endStructure(descriptor)

        return FeaturesJsonEntity(
            journey
        )
    }

    override fun serialize(encoder: Encoder, value: FeaturesJsonEntity) {
        // The property is called specificFeatures, but it is written under the element name
        // journey.
        val journey = value.specificFeatures

        val composite = encoder.beginStructure(descriptor)

        // A null journey is omitted unless the format asks for defaults to be encoded; a non-null
        // journey is always written.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || journey != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                0,
                JourneyConfigSpecificFeaturesJsonEntitySerializer,
                journey
            )
        }

        composite.endStructure(descriptor)
    }
}
