/*
 * Converts AroundMeConfigSpecificFeatureParkAvailabilityJsonEntity to and from a structured format
 * through kotlinx.serialization, with a required integer "frequency" and an optional nullable
 * "display" handled by ParkAvailabilityDisplaySerializer. The descriptor fixes element indices 0
 * and 1, and deserialize, serialize and childSerializers all address fields by those indices, so
 * the order of addElement calls must match them. Decoding records which fields it has seen in a
 * bitmask and rejects input that lacks frequency. Encoding always writes frequency and writes
 * display only when it is non-null or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package aroundme.config

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * @suppress
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object AroundMeConfigSpecificFeatureParkAvailabilityJsonEntitySerializer : GeneratedSerializer<AroundMeConfigSpecificFeatureParkAvailabilityJsonEntity> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigSpecificFeatureParkAvailabilityJsonEntity", generatedSerializer = this, elementsCount = 2
    ).apply {
        // Index 0 is required, so deserialize throws when it is absent; index 1 may be left out.
        addElement("frequency", isOptional = false)
        addElement("display", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The order must match the descriptor indices: the int serializer for index 0, then the
        // nullable display serializer for index 1.
        return arrayOf(Int.serializer(), ParkAvailabilityDisplaySerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): AroundMeConfigSpecificFeatureParkAvailabilityJsonEntity {
        val structuredDecoder = decoder.beginStructure(descriptor)
        var array = 0
        var slot0 = 0
        var slot1: AroundMeParkAvailabilityDisplay? = null
        // Formats that decode sequentially supply every element in index order, so both are read
        // directly and the mask is set to 3 (bits 0x1 and 0x2) to mark both as present.
        if (structuredDecoder.decodeSequentially()) {
            slot0 = structuredDecoder.decodeIntElement(descriptor, 0)
            slot1 = structuredDecoder.decodeNullableSerializableElement(descriptor, 1,
                ParkAvailabilityDisplaySerializer, null)
            array = 3
        } else {
            // Otherwise elements arrive in any order until DECODE_DONE, and each index sets its
            // own bit; for example, input {"frequency":5} sets the mask to 1 and leaves display
            // null.
            loop@ while (true) {
                when (val elementIndex = structuredDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        slot0 = structuredDecoder.decodeIntElement(descriptor, 0)
                        array = array or 0x1
                    }

                    1 -> {
                        // The current slot1 is passed as the previous value, so a repeated display
                        // key is decoded with the earlier result available to the element
                        // serializer.
                        slot1 = structuredDecoder.decodeNullableSerializableElement(descriptor, 1,
                            ParkAvailabilityDisplaySerializer, slot1)
                        array = array or 0x2
                    }

                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        structuredDecoder.endStructure(descriptor)
        // A clear bit 0 means frequency never appeared, so MissingFieldException is thrown instead
        // of returning the placeholder 0; display falls back to null.
        return AroundMeConfigSpecificFeatureParkAvailabilityJsonEntity(
            frequency = if (array and 1 == 0) throw MissingFieldException("frequency", descriptor.serialName) else slot0,
            display = slot1
        )
    }

    override fun serialize(encoder: Encoder, value: AroundMeConfigSpecificFeatureParkAvailabilityJsonEntity) {
        val structuredEncoder = encoder.beginStructure(descriptor)
        structuredEncoder.encodeIntElement(descriptor, 0, value.frequency)

        // Skipping a null display is lossless because decoding restores null when the key is
        // missing.
        if (structuredEncoder.shouldEncodeElementDefault(descriptor, 1) || value.display != null) {
            structuredEncoder.encodeNullableSerializableElement(
                descriptor, 1, ParkAvailabilityDisplaySerializer, value.display
            )
        }
        structuredEncoder.endStructure(descriptor)
    }
}
