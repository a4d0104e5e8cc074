/*
 * Converts MinWalkingDurationDisplayEntity to and from a structure with one integer element,
 * journey_summary. Decoding reads that integer either in order or by element index, then builds
 * the entity with 1 as its first constructor argument. Encoding writes only journeySummary, so the
 * first constructor argument is not written out.
 */
package app.journey.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object MinWalkingDurationDisplayJsonEntitySerializer : KSerializer<MinWalkingDurationDisplayEntity> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificFeaturesMinWalkingDurationDisplayEntity") {
        element<Int>("journey_summary")
    }

    override fun deserialize(decoder: Decoder): MinWalkingDurationDisplayEntity = decoder.decodeStructure(descriptor) {
        var defaultValue: Int? = null

        // When the decoder promises elements in descriptor order, index 0 is read directly without
        // the index loop.
        if (decodeSequentially()) {
            defaultValue = decodeIntElement(descriptor, 0)
        } else {
            while (true) {
                // Index 0 is the only known element; any other index except DECODE_DONE raises
                // SerializationException.
                when (val i = decodeElementIndex(descriptor)) {
                    0 -> defaultValue = decodeIntElement(descriptor, i)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }

        // If journey_summary never appeared, defaultValue stays null and MissingFieldException is
        // thrown; for example {"journey_summary": 5} yields MinWalkingDurationDisplayEntity(1, 5).
        defaultValue?.let { MinWalkingDurationDisplayEntity(1, it) }
            ?: throw MissingFieldException("journey_summary", descriptor.serialName)
    }

    override fun serialize(encoder: Encoder, value: MinWalkingDurationDisplayEntity) = encoder.encodeStructure(descriptor) {
        encodeIntElement(descriptor, 0, value.journeySummary)
    }
}
