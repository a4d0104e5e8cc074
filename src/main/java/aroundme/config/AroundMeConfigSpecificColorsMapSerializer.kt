/*
 * Hand-written kotlinx.serialization serializer for the map color pair, poi and transport, both
 * optional strings that default to empty. Encoding omits an empty string unless the format asks
 * for defaults, and decoding turns any omitted field back into an empty string. As a result, an
 * empty value and a missing one read back the same.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package aroundme.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AroundMeConfigSpecificColorsMapSerializer : KSerializer<AroundMeSpecificColorsMap> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigSpecificColorsMapJsonEntity") {
            element<String>("poi", isOptional = true)
            element<String>("transport", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: AroundMeSpecificColorsMap) {
        // Both values are read up front, but the writes below still follow the descriptor indices,
        // poi at 0 and then transport at 1.
        val transport = value.transport
        val poi = value.poi
        val serialDesc = descriptor
        encoder.beginStructure(serialDesc).run {
            if (shouldEncodeElementDefault(serialDesc, 0) || poi != "") encodeStringElement(
                serialDesc,
                0,
                poi
            )
            if (shouldEncodeElementDefault(serialDesc, 1) || transport != "") encodeStringElement(
                serialDesc,
                1,
                transport
            )
            endStructure(serialDesc)
        }
    }

    override fun deserialize(decoder: Decoder): AroundMeSpecificColorsMap {
        val serialDesc = descriptor
        // Null here means the field has not been seen yet, in place of the bit mask used by the
        // lat/lon serializer. The elvis operators at the end map it to the empty default.
        var poi: String?
        var transport: String?
        decoder.beginStructure(serialDesc).run {
            if (decodeSequentially()) {
                poi = decodeStringElement(serialDesc, 0)
                transport = decodeStringElement(serialDesc, 1)
            } else {
                var done = false
                transport = null
                poi = transport
                while (!done) {
                    // Indices other than 0 or 1 throw UnknownFieldException. A repeated key
                    // overwrites the earlier value, so the last occurrence wins.
                    when (val i = decodeElementIndex(serialDesc)) {
                        CompositeDecoder.DECODE_DONE -> done = true
                        0 -> {
                            poi = decodeStringElement(serialDesc, 0)
                        }
                        1 -> {
                            transport = decodeStringElement(serialDesc, 1)
                        }

                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            endStructure(serialDesc)
        }
        return AroundMeSpecificColorsMap(
            poi ?: "",
            transport ?: "",
        )
    }
}
