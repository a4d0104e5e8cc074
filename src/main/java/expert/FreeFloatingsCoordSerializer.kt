/*
 * Converts FreeFloatingsCoord to and from kotlinx.serialization formats as a two-element structure
 * of strings named lat and lon. The descriptor fixes indices 0 and 1, which deserialize and
 * serialize both use. childSerializers lists a string serializer for each index in the same order.
 * Reading substitutes an empty string for any absent element. Writing leaves out an empty field
 * unless the format asks for defaults, so an empty coordinate round-trips as an omitted element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object FreeFloatingsCoordSerializer : GeneratedSerializer<FreeFloatingsCoord> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.FreeFloatingsCoord", this, 2).apply {
            // The true flag marks the element optional, so input without lat is accepted rather
            // than rejected as missing.
            addElement("lat", true)
            addElement("lon", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer)

    override fun deserialize(decoder: Decoder): FreeFloatingsCoord {
        val dec = decoder.beginStructure(descriptor)
        var lat: String? = null
        var lon: String? = null
        // Bit mask of the elements present in the input
        var seen = 0
        // Formats that return true promise every element in index order, so both are read directly
        // and the mask is set to 3, bits 1 and 2.
        if (dec.decodeSequentially()) {
            lat = dec.decodeStringElement(descriptor, 0)
            lon = dec.decodeStringElement(descriptor, 1)
            seen = 3
        } else {
            var loop = true
            while (loop) {
                // Indices arrive in input order; a repeated key overwrites the earlier value, and
                // any index outside 0..1 raises UnknownFieldException.
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        lat = dec.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        lon = dec.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        dec.endStructure(descriptor)
        // Missing elements take the class's default ""
        return FreeFloatingsCoord(lat ?: "", lon ?: "")
    }

    override fun serialize(encoder: Encoder, value: FreeFloatingsCoord) {
        val enc = encoder.beginStructure(descriptor)
        // Example: lat = "" with defaults off writes nothing, and deserialize later turns the
        // missing element back into "".
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.lat != "") {
            enc.encodeStringElement(descriptor, 0, value.lat)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.lon != "") {
            enc.encodeStringElement(descriptor, 1, value.lon)
        }
        enc.endStructure(descriptor)
    }
}
