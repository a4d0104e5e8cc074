// The plugin-generated serializer helpers are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.journey.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Reads and writes JourneyConfigDisruptionColorsJsonEntity as a structure of three optional string
 * fields. On read, a field that is absent becomes "". On write, a field equal to "" is left out
 * unless the format asks for defaults.
 */
object JourneyConfigDisruptionColorsSerializer : GeneratedSerializer<JourneyConfigDisruptionColorsJsonEntity> {


    /**
     * The element indices 0, 1 and 2, in this order, are the indices that deserialize and
     * serialize use. The true flag marks each element optional, so input may omit it. Reordering
     * or adding elements needs the same change in both methods and in childSerializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigDisruptionColorsJsonEntity", this, 3).apply {
        addElement("blocking", true)
        addElement("information", true)
        addElement("non_blocking", true)
    }

    /**
     * Holds one serializer for each descriptor element, in the same index order.
     */
    override fun childSerializers(): kotlin.Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer, StringSerializer)

    override fun deserialize(decoder: Decoder): JourneyConfigDisruptionColorsJsonEntity {
        val decoder1 = decoder.beginStructure(descriptor)
        var blocking: String? = null
        var information: String? = null
        var nonBlocking: String? = null
        var bitMask0 = 0

        // In sequential mode the decoder gives every element in index order. All three are read
        // straight through, and all three mask bits (0x1 | 0x2 | 0x4 = 0x7) are set together.
        if (decoder1.decodeSequentially()) {
            blocking = decoder1.decodeStringElement(descriptor, 0)
            information = decoder1.decodeStringElement(descriptor, 1)
            nonBlocking = decoder1.decodeStringElement(descriptor, 2)
            bitMask0 = 0x00000007
        } else {
            var notDone = true
            while (notDone) {
                // In this branch, elements may come in any order or be absent. Each index read
                // sets its own bit, and -1 (DECODE_DONE) ends the loop. For example, input holding
                // only "information" leaves bitMask0 at 0x2. An index outside 0..2 throws
                // UnknownFieldException.
                when (val index = decoder1.decodeElementIndex(descriptor)) {
                    -1 -> notDone = false
                    0 -> {
                        blocking = decoder1.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x00000001
                    }
                    1 -> {
                        information = decoder1.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 0x00000002
                    }
                    2 -> {
                        nonBlocking = decoder1.decodeStringElement(descriptor, 2)
                        bitMask0 = bitMask0 or 0x00000004
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // endStructure follows the last element read so the decoder can close the structure before
        // the entity is built.
        decoder1.endStructure(descriptor)
        // Fields that were never decoded stay null, with their bits clear in bitMask0, and take
        // the entity's default "".
        return JourneyConfigDisruptionColorsJsonEntity(blocking ?: "", information ?: "", nonBlocking ?: "")
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigDisruptionColorsJsonEntity) {
        val encoder1 = encoder.beginStructure(descriptor)

        // An element is written when the format asks for defaults or when its value differs from
        // "". An entity of all empty strings can therefore come out as an empty structure and read
        // back equal.
        if (encoder1.shouldEncodeElementDefault(descriptor, 0) || value.blocking != "") {
            encoder1.encodeStringElement(descriptor, 0, value.blocking)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 1) || value.information != "") {
            encoder1.encodeStringElement(descriptor, 1, value.information)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 2) || value.nonBlocking != "") {
            encoder1.encodeStringElement(descriptor, 2, value.nonBlocking)
        }

        encoder1.endStructure(descriptor)
    }

    /**
     * The entity has no type parameters, so this uses the interface's default.
     */
    override fun typeParametersSerializers(): kotlin.Array<KSerializer<*>> = super.typeParametersSerializers()
}
