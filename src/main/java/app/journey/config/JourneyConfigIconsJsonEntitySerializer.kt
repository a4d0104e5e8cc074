/*
 * Maps JourneyConfigIcons to and from an object with one optional key, "journey", and hands that
 * key's value to JourneyConfigSpecificIconsSerializer. serialize, childSerializers and deserialize
 * all address the single element at index 0 of descriptor, so the three must stay in step with it.
 * A missing key and an explicit null both decode as a null specificIcons.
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
object JourneyConfigIconsJsonEntitySerializer : GeneratedSerializer<JourneyConfigIcons> {
    override fun serialize(encoder: Encoder, obj: JourneyConfigIcons) {
        val elemOutput = encoder.beginStructure(descriptor)
        // A null specificIcons is skipped unless the format asks for defaults, so it normally
        // yields an empty object.
        if (elemOutput.shouldEncodeElementDefault(descriptor, 0) || obj.specificIcons != null) elemOutput.encodeNullableSerializableElement(
            descriptor,
            0,
            JourneyConfigSpecificIconsSerializer,
            obj.specificIcons
        )
        elemOutput.endStructure(descriptor)
    }

    /**
     * Lists element serializers in descriptor index order; the nullable wrapper lets an explicit
     * null value through.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(JourneyConfigSpecificIconsSerializer.nullable)

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigIconsJsonEntity") {
            element("journey", JourneyConfigSpecificIconsSerializer.nullable.descriptor, isOptional = true)
        }

    override fun deserialize(decoder: Decoder): JourneyConfigIcons {
        var local0: SpecificIconsJsonEntity? = null
        val localInput = decoder.beginStructure(descriptor)
        // Formats that promise elements in declaration order read index 0 directly; all others go
        // through the index loop below.
        if (localInput.decodeSequentially()) {
            local0 = localInput.decodeNullableSerializableElement(
                descriptor,
                0,
                JourneyConfigSpecificIconsSerializer,
                local0
            )
        } else {
            loop@ while (true) {
                // Index 0 may appear more than once, and each later value replaces the earlier
                // one; any other index raises UnknownFieldException.
                when (val i = localInput.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        local0 = localInput.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            JourneyConfigSpecificIconsSerializer,
                            local0
                        )
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // Closes the object after every element read and before the entity is built.
        localInput.endStructure(descriptor)
        return JourneyConfigIcons(
            specificIcons = local0
        )
    }
}
