package bookmark.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object NextDeparturesJsonEntitySerializer :
    GeneratedSerializer<BookmarkConfigSpecificFeatureNextDeparturesJsonEntity> {
    /**
     * "frequency" is added with optional = false, so input lacking it fails to decode.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigSpecificFeatureNextDeparturesJsonEntity",
        this,
        1
    ).apply { addElement("frequency", false) }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Int.serializer())

    override fun deserialize(decoder: Decoder): BookmarkConfigSpecificFeatureNextDeparturesJsonEntity {
        // The 0 is only a placeholder and is never returned, because a missing frequency throws
        // below.
        var frequency = 0
        // Bit 0 of seen records that frequency was read. Sequential mode always supplies every
        // element, so the bit starts set.
        var seen = 1
        decoder.beginStructure(descriptor).apply {
            if (decodeSequentially())
                frequency = decodeIntElement(descriptor, 0)
            else {
                // In indexed mode the bit is cleared, so only an actual frequency entry can set it
                // again.
                seen = 0
                var reading = true
                while (reading) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> reading = false
                        0 -> {
                            frequency = decodeIntElement(descriptor, 0)
                            seen = 1
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            endStructure(descriptor)
        }
        // "frequency" is a required element
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        return BookmarkConfigSpecificFeatureNextDeparturesJsonEntity(
            frequency = frequency
        )
    }

    override fun serialize(encoder: Encoder, value: BookmarkConfigSpecificFeatureNextDeparturesJsonEntity) {
        val compositeEncoder =
            encoder.beginStructure(descriptor)
        compositeEncoder.run {
            // Frequency has no default, so it is always written without checking
            // shouldEncodeElementDefault.
            encodeIntElement(descriptor, 0, value.frequency)
        }
        compositeEncoder.endStructure(descriptor)
    }

}
