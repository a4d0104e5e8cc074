/*
 * Converts JourneyConfigSpecificFeaturesParkAvailabilityDisplayJsonEntity to and from a structure
 * with one optional nullable Boolean element, prm. Decoding reads it directly when the format
 * supplies elements in order. Otherwise it loops over element indexes until the end marker. It
 * then passes the result, possibly null, to the entity constructor. Encoding leaves prm out when
 * it is null unless the format asks for defaults. The file-level suppression gives access to the
 * kotlinx.serialization internal types used here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.journey.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ParkAvailabilityDisplayJsonEntitySerializer: GeneratedSerializer<JourneyConfigSpecificFeaturesParkAvailabilityDisplayJsonEntity> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificFeaturesParkAvailabilityDisplayJsonEntity", this, 1).apply {
            // The true argument marks prm optional, so input without it decodes without error.
            addElement("prm", true)
        }

    /**
     * Describes the single element as a nullable Boolean, matching descriptor index 0.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer().nullable)

    override fun deserialize(decoder: Decoder): JourneyConfigSpecificFeaturesParkAvailabilityDisplayJsonEntity {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Each bit marks an element that was present in the input
        var bitMask0 = 0
        var local0: Boolean? = null
        if (compositeDecoder.decodeSequentially()) {
            // The nullable element call accepts an explicit null in the input as well as true or
            // false.
            local0 = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, Boolean.serializer(), local0)
            bitMask0 = bitMask0 or 1
        } else {
            var decodeDone = false
            while (!decodeDone) {
                val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
                // Indexes other than 0 and the -1 end marker raise UnknownFieldException.
                when (decodeElementIndex) {
                    -1 -> decodeDone = true
                    0 -> {
                        local0 = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, Boolean.serializer(), local0)
                        bitMask0 = bitMask0 or 1
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // The mask tells which fields were read; an unset prm stays null, its declared default.
        return JourneyConfigSpecificFeaturesParkAvailabilityDisplayJsonEntity(local0)
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigSpecificFeaturesParkAvailabilityDisplayJsonEntity) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // With defaults off, prm = null writes an empty structure, while prm = false is still
        // written, because only null counts as the default.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.prm != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 0, Boolean.serializer(), value.prm)
        }
        compositeEncoder.endStructure(descriptor)
    }
}
