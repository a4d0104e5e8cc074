/*
 * Reads and writes BookmarkConfigSpecificFeatureNextDeparturesJsonEntity with a hand-written
 * serializer whose only element is the required Int "frequency". Decoding reads that element
 * either in order or through an index loop. A bit mask records whether frequency was seen, missing
 * input is rejected, and the mask is passed with the value to the entity constructor. Encoding
 * always writes frequency.
 */
package bookmark.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(InternalSerializationApi::class)
object NextDeparturesJsonEntitySerializer :
    KSerializer<BookmarkConfigSpecificFeatureNextDeparturesJsonEntity> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigSpecificFeatureNextDeparturesJsonEntity"
    ) { element<Int>("frequency") }

    /**
     * Lists the Int serializer for element 0 but carries no override modifier.
     */
    fun childSerializers(): Array<KSerializer<*>> = arrayOf(Int.serializer())

    override fun deserialize(decoder: Decoder): BookmarkConfigSpecificFeatureNextDeparturesJsonEntity {
        var frequency = 0
        // The bit for element 0 starts set because sequential decoding supplies every element.
        var seen = 1
        decoder.beginStructure(descriptor).apply {
            if (decodeSequentially())
                frequency = decodeIntElement(descriptor, 0)
            else {
                // In indexed mode the bit is cleared and set again only when the frequency key is
                // actually read.
                seen = 0
                var reading = true
                while (reading) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> reading = false
                        0 -> {
                            frequency = decodeIntElement(descriptor, 0)
                            seen = 1
                        }
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
            endStructure(descriptor)
        }
        // "frequency" is a required element
        if ((seen and 1) != 1) throw SerializationException("Field 'frequency' is required for type with serial name '${descriptor.serialName}'")
        // On success seen is 1, and it goes in as the first constructor argument ahead of
        // frequency.
        return BookmarkConfigSpecificFeatureNextDeparturesJsonEntity(seen, frequency)
    }

    override fun serialize(encoder: Encoder, value: BookmarkConfigSpecificFeatureNextDeparturesJsonEntity) {
        val compositeEncoder =
            encoder.beginStructure(descriptor)
        compositeEncoder.run {
            // Frequency is written every time, with no default check, since the element is
            // required.
            encodeIntElement(descriptor, 0, value.frequency)
        }
        compositeEncoder.endStructure(descriptor)
    }

}
