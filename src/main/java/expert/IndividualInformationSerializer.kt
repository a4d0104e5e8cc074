/*
 * Converts IndividualInformation to and from any kotlinx.serialization format by hand, in the
 * shape the serialization plugin would generate. The descriptor lists four optional elements, and
 * childSerializers supplies their serializers in the same index order. serialize writes an element
 * only when it differs from its empty or null value, or when the format asks for defaults.
 * deserialize reads elements in whatever order the decoder yields them and falls back to those
 * same values for absent ones, so an omitted field round-trips to where it started.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package expert

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object IndividualInformationSerializer : GeneratedSerializer<IndividualInformation> {

    /**
     * This object is handed to the descriptor so the descriptor takes its element descriptors from
     * childSerializers. The four addElement calls fix indices 0 to 3, which serialize, deserialize
     * and childSerializers all index by.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.IndividualInformation", IndividualInformationSerializer, 4).apply {
        addElement("alias", isOptional = true)
        addElement("image", isOptional = true)
        addElement("gender", isOptional = true)
        addElement("rating", isOptional = true)
    }

    /**
     * The Gender serializer is the enum's own, so it matches what the class declares.
     */
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Gender.serializer().nullable,
        IndividualRatingSerializer.nullable
    )

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: IndividualInformation): Unit = with(encoder.beginStructure(descriptor)) {

        with(value) {
            // An empty alias or image is skipped unless the format encodes defaults. For example,
            // alias "" with defaults off writes no alias key, and deserialize then rebuilds it as
            // "" again.
            if (shouldEncodeElementDefault(descriptor, 0) || alias.isNotEmpty()) encodeStringElement(descriptor, 0, alias)
            if (shouldEncodeElementDefault(descriptor, 1) || image.isNotEmpty()) encodeStringElement(descriptor, 1, image)
            if (shouldEncodeElementDefault(descriptor, 2) || gender != null) encodeNullableSerializableElement(descriptor, 2,
                Gender.serializer(), gender
            )
            if (shouldEncodeElementDefault(descriptor, 3) || rating != null) encodeNullableSerializableElement(descriptor, 3,
                IndividualRatingSerializer, rating
            )
        }

        endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): IndividualInformation = with(decoder.beginStructure(descriptor)) {
        var alias: String? = null
        var image: String? = null
        var gender: Gender? = null
        var rating: IndividualRating? = null
        // Bit n is set once element n has been read; unset elements take their defaults.
        var bitMask = 0
        when {
            // When the decoder reports that it supplies every element in descriptor order, all
            // four are read directly without asking for indices, and every mask bit is set.
            decodeSequentially() -> {
                alias = decodeStringElement(descriptor, 0)
                image = decodeStringElement(descriptor, 1)
                gender = decodeNullableSerializableElement(descriptor, 2,
                    Gender.serializer()
                )
                rating = decodeNullableSerializableElement(descriptor, 3,
                    IndividualRatingSerializer
                )
                bitMask = 0b1111
            }
            else -> mainLoop@ while (true) {
                // decodeElementIndex yields indices in the order the elements arrive and
                // DECODE_DONE after the last one. Any value outside 0 to 3 ends decoding with
                // UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@mainLoop
                    0 -> {
                        alias = decodeStringElement(descriptor, 0)
                        bitMask = bitMask or 0b1
                    }
                    1 -> {
                        image = decodeStringElement(descriptor, 1)
                        bitMask = bitMask or 0b10
                    }
                    2 -> {
                        // The gender read so far is passed as the previous value, so a repeated
                        // gender key hands the earlier result to the decoder.
                        gender = decodeNullableSerializableElement(descriptor, 2,
                            Gender.serializer(),
                            gender
                        )
                        bitMask = bitMask or 0b100
                    }
                    3 -> {
                        rating = decodeNullableSerializableElement(descriptor, 3,
                            IndividualRatingSerializer,
                            rating
                        )
                        bitMask = bitMask or 0b1000
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the structure opened by beginStructure once either decoding path has finished.
        endStructure(descriptor)
        // The null alias and image stand only for absent elements, which take the class's
        // default "" instead.
        IndividualInformation(alias ?: "", image ?: "", gender, rating)
    }
}
