/*
 * Hand-written kotlinx.serialization serializer for DisruptionColorsConfig that reads and writes
 * three color strings under the keys blocking, information and non_blocking. The descriptor below
 * is built once and used in both directions. serialize writes element indices 0 to 2 in order, and
 * deserialize maps each decoded index back to the same constructor argument. All three elements
 * are optional and default to an empty string, so a payload without a key still decodes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package schedule.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ScheduleConfigDisruptionColorsSerializer : GeneratedSerializer<DisruptionColorsConfig> {
    /**
     * The order of the addElement calls fixes the element indices: blocking is 0, information is 1
     * and non_blocking is 2. serialize and deserialize hard-code these indices, so reordering the
     * calls here would swap fields.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.garlato.landador.sdk.ui.schedule.core.ScheduleConfigDisruptionColorsJsonEntity",
        generatedSerializer = this,
        elementsCount = 3
    ).apply {
        // The true argument marks the element optional, which lets input without this key decode
        // instead of failing.
        addElement("blocking", true)
        addElement("information", true)
        addElement("non_blocking", true)
    }

    /**
     * PluginGeneratedSerialDescriptor reads this array to describe each element, so it holds one
     * String serializer per element in the same order as the addElement calls.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), String.serializer(), String.serializer())
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf()
    override fun serialize(
        encoder: Encoder,
        value: DisruptionColorsConfig
    ) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)

        // A value equal to its "" default is written only when the format asks for defaults. For
        // example, under default Json settings a config whose blocking is "" omits the key, and
        // decoding gives "" back from the local default.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.blocking != "") {
            composite.encodeStringElement(descriptor, 0, value.blocking)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.information != "") {
            composite.encodeStringElement(descriptor, 1, value.information)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.nonBlocking != "") {
            composite.encodeStringElement(descriptor, 2, value.nonBlocking)
        }

        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): DisruptionColorsConfig {
        val descriptor: SerialDescriptor = descriptor

        val composite = decoder.beginStructure(descriptor)
        var reading = true
        // Bit n is set once element n has been read. For example, input that carries only
        // information leaves 0b010, and the sequential branch sets all three bits at once.
        var seenMask = 0
        // These locals start at the same "" that serialize leaves out, so a missing key decodes to
        // the value that encoding skipped.
        var blocking = ""
        var information = ""
        var nonBlocking = ""
        // Formats that promise every element in index order take this branch and read the three
        // strings straight through. Json returns false here and uses the loop below, where keys
        // may come in any order or be absent.
        if (composite.decodeSequentially()) {
            blocking = composite.decodeStringElement(descriptor, 0)
            information = composite.decodeStringElement(descriptor, 1)
            nonBlocking = composite.decodeStringElement(descriptor, 2)
            seenMask = 0b0000_0111
        } else {
            while (reading) {
                // Each call returns the index of the next key present in the input. A key that
                // appears twice is read twice, and the later value is the one kept.
                val nextIndex = composite.decodeElementIndex(descriptor)
                when (nextIndex) {
                    0 -> {
                        blocking = composite.decodeStringElement(descriptor, 0)
                        seenMask = seenMask or 0b0000_0001
                    }

                    1 -> {
                        information = composite.decodeStringElement(descriptor, 1)
                        seenMask = seenMask or 0b0000_0010
                    }

                    2 -> {
                        nonBlocking = composite.decodeStringElement(descriptor, 2)
                        seenMask = seenMask or 0b0000_0100
                    }

                    // DECODE_DONE ends the loop. Any index outside 0 to 2 throws
                    // UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> reading = false
                    else -> throw UnknownFieldException(nextIndex)
                }
            }
        }
        // endStructure must come after the last element is read, so the decoder consumes the end
        // of the object before the config is built.
        composite.endStructure(descriptor)

        return DisruptionColorsConfig(blocking, information, nonBlocking)
    }
}
