/*
 * Converts JourneyConfigSpecificColorsMapJsonEntity to and from kotlinx.serialization formats, in
 * the shape of plugin output, with one optional element, path, at index 0. The file-level
 * suppression lets it reach internal serialization members. Decoding and encoding share the
 * descriptor, so the index passed in each call must stay 0.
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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object JourneyConfigSpecificColorsMapJsonEntitySerializer : GeneratedSerializer<JourneyConfigSpecificColorsMapJsonEntity> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificColorsMapJsonEntity", this, 1).apply {
            addElement("path", true)
        }

    /**
     * This is the single child serializer for path, and it is nullable because the element is
     * optional.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(ColorsMapPathJsonEntitySerializer.nullable)

    override fun deserialize(decoder: Decoder): JourneyConfigSpecificColorsMapJsonEntity {
        var path: JourneyConfigSpecificColorsMapPathJsonEntity?
        val dec: CompositeDecoder = decoder.beginStructure(descriptor)
        if (dec.decodeSequentially()) {
            // In sequential mode the element is read exactly once with no earlier value, so null
            // is passed as the old value.
            path = dec.decodeNullableSerializableElement(descriptor, 0, ColorsMapPathJsonEntitySerializer, null)
        } else {
            var index: Int
            path = null
            var decoding = true
            while (decoding) {
                // The -1 below is the value of CompositeDecoder.DECODE_DONE and ends the loop.
                // With no required fields there is no seen mask, and an absent path stays null.
                index = dec.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> decoding = false
                    // A repeated path key passes the previously read value as the old value.
                    0 -> path = dec.decodeNullableSerializableElement(descriptor, 0, ColorsMapPathJsonEntitySerializer, path)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        return JourneyConfigSpecificColorsMapJsonEntity(path)
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigSpecificColorsMapJsonEntity) {
        val enc = encoder.beginStructure(descriptor)
        // path is written only when it is non-null or when the encoder asks for defaults, so with
        // defaults off a null path is omitted.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.path != null) {
            enc.encodeNullableSerializableElement(descriptor, 0, ColorsMapPathJsonEntitySerializer, value.path)
        }
        enc.endStructure(descriptor)
    }
}
