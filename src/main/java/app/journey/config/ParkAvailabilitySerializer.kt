/*
 * Reads and writes a park-availability entity that holds a required Int frequency and an optional,
 * nullable display object, which ParkAvailabilityDisplayJsonEntitySerializer handles. Decoding
 * collects the fields into locals, marks each one seen in a bit mask, and checks the mask before
 * it builds the entity. Encoding always writes frequency and writes display only when it is
 * non-null or the format asks for defaults. The descriptor's element order, childSerializers and
 * the index numbers in both methods must stay aligned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.journey.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object ParkAvailabilitySerializer : GeneratedSerializer<JourneyConfigSpecificFeatureParkAvailabilityJsonEntity> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificFeatureParkAvailabilityJsonEntity", this, 2)
        .apply {
            // False makes frequency required; true lets display be missing.
            addElement("frequency", false)
            addElement("display", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Index 0 takes IntSerializer and index 1 the nullable wrapper, matching the descriptor
        // order.
        return arrayOf(IntSerializer, ParkAvailabilityDisplayJsonEntitySerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): JourneyConfigSpecificFeatureParkAvailabilityJsonEntity {
        val composite = decoder.beginStructure(descriptor)
        var bitMask0 = 0
        // If the loop never sees frequency, bit 0 stays clear and the decode fails below.
        var frequency = 0
        var display: JourneyConfigSpecificFeaturesParkAvailabilityDisplayJsonEntity? = null
        with(composite) {
            // In sequential mode both elements are read in order and the mask ends at 3, so the
            // missing-field check below always passes.
            if (decodeSequentially()) {
                frequency = decodeIntElement(descriptor, 0)
                bitMask0 = bitMask0 or 0x00000001
                display = decodeNullableSerializableElement(descriptor, 1, ParkAvailabilityDisplayJsonEntitySerializer, null)
                bitMask0 = bitMask0 or 0x00000002
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            frequency = decodeIntElement(descriptor, 0)
                            bitMask0 = bitMask0 or 0x00000001
                        }
                        1 -> {
                            // The display read so far is passed as the previous value, so a format
                            // that merges repeated keys can start from it.
                            display = decodeNullableSerializableElement(descriptor, 1, ParkAvailabilityDisplayJsonEntitySerializer, display)
                            bitMask0 = bitMask0 or 0x00000002
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        composite.endStructure(descriptor)
        // frequency is required: without bit 0 the decode fails; an absent display stays null
        if (bitMask0 and 0x00000001 == 0) throwMissingFieldException(bitMask0, 0x00000001, descriptor)
        return JourneyConfigSpecificFeatureParkAvailabilityJsonEntity(frequency, display)
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigSpecificFeatureParkAvailabilityJsonEntity) {
        val frequency = value.frequency
        val display = value.display
        encoder.encodeStructure(descriptor) {
            // Frequency is written unconditionally because the descriptor marks it required.
            encodeIntElement(descriptor, 0, frequency)
            // A null display matches its default and is skipped unless the format asks to encode
            // defaults.
            if (shouldEncodeElementDefault(descriptor, 1) || display != null) {
                encodeNullableSerializableElement(descriptor, 1, ParkAvailabilityDisplayJsonEntitySerializer, display)
            }
        }
    }
}
