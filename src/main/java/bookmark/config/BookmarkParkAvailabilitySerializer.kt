/*
 * Serializes the park availability entity by hand, with one required Int frequency and one
 * optional nullable display. The descriptor is built once in init and fixes element indexes 0 and
 * 1. childSerializers, deserialize and serialize all rely on that order. Decoding reads the
 * elements either in sequence or through an index loop, and records each one read in a bit mask;
 * it throws if frequency is missing. Encoding always writes frequency but skips a null display
 * unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package bookmark.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object BookmarkParkAvailabilitySerializer : GeneratedSerializer<BookmarkConfigSpecificFeatureParkAvailabilityJsonEntity> {
    /**
     * Assigned once in init; every decode and encode call below addresses elements by the indexes
     * set here.
     */
    override val descriptor: SerialDescriptor

    init {
        val serialDesc = buildClassSerialDescriptor(
            "com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigSpecificFeatureParkAvailabilityJsonEntity"
        ) {
            // Required, so input without frequency fails the mask check after decoding.
            element("frequency", Int.serializer().descriptor, isOptional = false)
            // Optional and nullable, so input without it leaves display null.
            element("display", ParkAvailabilityDisplayJsonEntity.serializer().nullable.descriptor, isOptional = true)
        }
        descriptor = serialDesc
    }

    /**
     * Must list serializers in the same index order as the descriptor elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Int.serializer(),
            ParkAvailabilityDisplayJsonEntity.serializer().nullable,
        )

    override fun deserialize(decoder: Decoder): BookmarkConfigSpecificFeatureParkAvailabilityJsonEntity {
        // The placeholder 0 is never returned, because a missing frequency throws before
        // construction.
        var frequency = 0
        var display: ParkAvailabilityDisplayJsonEntity? = null
        // Bit mask of the elements that were read; "frequency" (bit 1) is required.
        var seen: Int
        val decoder = decoder.beginStructure(descriptor)
        // Sequential formats supply every element in index order, so both are read directly and
        // the mask becomes 1 or 2 = 3.
        if (decoder.decodeSequentially()) {
            frequency = decoder.decodeIntElement(descriptor, 0)
            display =
                decoder.decodeNullableSerializableElement(
                    descriptor,
                    1,
                    ParkAvailabilityDisplayJsonEntity.serializer(),
                    null
                )
            seen = 3
        } else {
            seen = 0
            var loop = true
            while (loop) {
                // Otherwise elements can arrive in any order or be skipped, and each read sets its
                // bit; for example, reading only display gives seen = 2.
                when (val i = decoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        loop = false
                    }
                    0 -> {
                        frequency = decoder.decodeIntElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        display =
                            decoder.decodeNullableSerializableElement(
                                descriptor,
                                1,
                                ParkAvailabilityDisplayJsonEntity.serializer(),
                                display
                            )
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        decoder.endStructure(descriptor)
        // With seen = 2, bit 1 is clear, so the exception reports frequency as missing.
        if ((seen and 1) != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        return BookmarkConfigSpecificFeatureParkAvailabilityJsonEntity(frequency, display)
    }

    override fun serialize(encoder: Encoder, value: BookmarkConfigSpecificFeatureParkAvailabilityJsonEntity) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        val frequency = value.frequency
        val display = value.display
        // Always written because the descriptor marks frequency as required.
        output.encodeIntElement(desc, 0, frequency)
        // A null display is omitted unless the format asks for defaults to be encoded, as Json
        // does with encodeDefaults enabled.
        if (output.shouldEncodeElementDefault(
                desc,
                1
            ) || display != null
        ) output.encodeNullableSerializableElement(
            desc,
            1,
            ParkAvailabilityDisplayJsonEntity.serializer(),
            display
        )
        output.endStructure(desc)
    }
}
