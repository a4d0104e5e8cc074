/*
 * Hand-written kotlinx.serialization serializer for a latitude/longitude pair whose two fields are
 * optional and default to a fixed coordinate. Encoding drops any field equal to its default unless
 * the format asks for defaults, and decoding restores the default for any omitted field, so the
 * two directions round-trip. Both methods rely on the descriptor's element order, with lat at
 * index 0 and lon at index 1.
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

object AroundMeConfigLatLonSerializer : KSerializer<AroundMeConfigLatLonJsonEntity> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigLatLonJsonEntity") {
            element<Double>("lat", isOptional = true)
            element<Double>("lon", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: AroundMeConfigLatLonJsonEntity) {
        // Destructures through the entity's component functions, so the first component is taken
        // as lat and the second as lon.
        val (lat, lon) = value
        val serialDesc = descriptor
        encoder.beginStructure(serialDesc).run {
            // A value is skipped only when it equals the default and shouldEncodeElementDefault is
            // false. For example, lat 48.8467812 is dropped, while lat 48.85 is written.
            if (shouldEncodeElementDefault(serialDesc, 0) || lat != 48.8467812) encodeDoubleElement(
                serialDesc,
                0,
                lat
            )
            if (shouldEncodeElementDefault(serialDesc, 1) || lon != 2.3771505) encodeDoubleElement(
                serialDesc,
                1,
                lon
            )
            endStructure(serialDesc)
        }
    }

    override fun deserialize(decoder: Decoder): AroundMeConfigLatLonJsonEntity {
        val serialDesc = descriptor
        // Bit 0 records that lat was read and bit 1 that lon was read. A clear bit later selects
        // the default.
        var bit0: Int
        var lat: Double
        var lon: Double
        decoder.beginStructure(serialDesc).run {
            // In sequential mode the format delivers every element in order, so both are read
            // directly and the mask is set to 3, with both bits on.
            if (decodeSequentially()) {
                lat = decodeDoubleElement(serialDesc, 0)
                lon = decodeDoubleElement(serialDesc, 1)
                bit0 = 3
            } else {
                lat = 0.0
                bit0 = 0
                lon = 0.0
                var done = false
                while (!done) {
                    // Any index other than 0 or 1 throws UnknownFieldException. For example, input
                    // holding only lon leaves the mask at 2, so lat becomes the default.
                    when (val i = decodeElementIndex(serialDesc)) {
                        CompositeDecoder.DECODE_DONE -> done = true
                        0 -> {
                            lat = decodeDoubleElement(serialDesc, 0)
                            bit0 = bit0 or 1
                        }
                        1 -> {
                            lon = decodeDoubleElement(serialDesc, 1)
                            bit0 = bit0 or 2
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            endStructure(serialDesc)
        }
        // Fields missing from the input fall back to the default location.
        return AroundMeConfigLatLonJsonEntity(
            if ((bit0 and 1) == 0) 48.8467812 else lat,
            if ((bit0 and 2) == 0) 2.3771505 else lon
        )
    }
}
