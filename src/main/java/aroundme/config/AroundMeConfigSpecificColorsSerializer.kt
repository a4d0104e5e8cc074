/*
 * Reads and writes AroundMeSpecificColors by hand as a four-element structure in which primary is
 * required and secondary, tertiary and map are optional. The descriptor fixes the element order 0
 * to 3, and childSerializers, deserialize and serialize all follow it. Decoding either reads all
 * four elements in order when the format allows it, or loops over element indices and records each
 * one seen in a bit mask, then checks that primary was present. Encoding always writes primary and
 * writes each optional element only when it differs from its default.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package aroundme.config

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object AroundMeConfigSpecificColorsSerializer : GeneratedSerializer<AroundMeSpecificColors> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigSpecificColorsJsonEntity",
            this,
            4
        ).apply {
            // The second argument marks the element optional, and the order of these calls sets
            // the indices used below.
            addElement("primary", false)
            addElement("secondary", true)
            addElement("tertiary", true)
            addElement("map", true)
        }

    /**
     * The map entry is nullable because the map element may hold null.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(), String.serializer(),
            String.serializer(),
            AroundMeConfigSpecificColorsMapSerializer.nullable
        )

    /**
     * Absent optional strings become empty strings and an absent map stays null.
     */
    override fun deserialize(decoder: Decoder): AroundMeSpecificColors {
        val descriptor = this.descriptor
        val decoder =
            decoder.beginStructure(descriptor)
        // primary starts as null so that a missing primary can still be detected after decoding.
        var primary: String? = null
        var  secondary: String?
        var  tertiary: String?
        var  map: AroundMeSpecificColorsMap?
        var  index: Int
        // In sequential mode the format supplies every element in index order, so no indices are
        // read and all four bits are set at once (1 or 2 or 4 or 8 = 15).
        if (decoder.decodeSequentially()) {
            primary = decoder.decodeStringElement(descriptor, 0)
            secondary = decoder.decodeStringElement(descriptor, 1)
            tertiary = decoder.decodeStringElement(descriptor, 2)
            map = decoder.decodeNullableSerializableElement(
                descriptor,
                3,
                AroundMeConfigSpecificColorsMapSerializer
            )
            index = 15
        } else {
            // The loop keeps running while this is true and stops when the decoder returns -1.
            var decodeDone = true
            // The bit mask records elements seen: 1 primary, 2 secondary, 4 tertiary, 8 map. For
            // example, input with only primary and map gives 1 or 8 = 9.
            index = 0
            secondary = null
            tertiary = null
            map = null
            while (decodeDone) {
                // Each pass reads the index of the next element, and any index outside -1 to 3
                // throws UnknownFieldException.
                val decoderIndex = decoder.decodeElementIndex(descriptor)
                when (decoderIndex) {
                    -1 -> decodeDone = false
                    0 -> {
                        primary = decoder.decodeStringElement(descriptor, 0)
                        index = index or 1
                    }
                    1 -> {
                        secondary = decoder.decodeStringElement(descriptor, 1)
                        index = index or 2
                    }
                    2 -> {
                        tertiary = decoder.decodeStringElement(descriptor, 2)
                        index = index or 4
                    }
                    3 -> {
                        // The map decoded so far is passed as the previous value, so the decoder
                        // can build on it if the element appears again.
                        map = decoder.decodeNullableSerializableElement(
                            descriptor,
                            3,
                            AroundMeConfigSpecificColorsMapSerializer,
                            map
                        )
                        index = index or 8
                    }
                    else -> throw UnknownFieldException(decoderIndex)
                }
            }
        }
        // The structure is closed before the presence check, so all input for this object has been
        // consumed when a missing primary is reported.
        decoder.endStructure(descriptor)
        // A clear bit 1 means primary never appeared. For example, a mask of 6, with only
        // secondary and tertiary, throws here.
        if (index and 1 == 0) throw MissingFieldException("primary", descriptor.serialName)
        // primary!! holds because bit 1 is set only after primary is assigned a non-null String.
        return AroundMeSpecificColors(primary!!, secondary ?: "", tertiary ?: "", map)
    }

    override fun serialize(encoder: Encoder, value: AroundMeSpecificColors) {
        val descriptor = this.descriptor
        val encoder = encoder.beginStructure(descriptor)
        val primary = value.primary
        val map = value.map
        val tertiary = value.tertiary
        val secondary = value.secondary
        // primary is required, so it is written without a default check.
        encoder.encodeStringElement(descriptor, 0, primary)
        // Optional elements are written only when they differ from their defaults, unless the format asks for defaults
        if (encoder.shouldEncodeElementDefault(descriptor, 1) || secondary != "") {
            encoder.encodeStringElement(descriptor, 1, secondary)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 2) || tertiary != "") {
            encoder.encodeStringElement(descriptor, 2, tertiary)
        }
        // A null map is skipped unless the format asks for defaults, in which case an explicit
        // null is written.
        if (encoder.shouldEncodeElementDefault(descriptor, 3) || map != null) {
            encoder.encodeNullableSerializableElement(descriptor, 3, AroundMeConfigSpecificColorsMapSerializer, map)
        }
        encoder.endStructure(descriptor)
    }
}
