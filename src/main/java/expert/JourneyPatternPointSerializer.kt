/*
 * Converts JourneyPatternPoint to and from a two-element structure of a string id and a nullable
 * StopPoint, both declared optional. serialize skips an empty id and a null stop point unless the
 * format forces defaults. deserialize reads whatever keys arrive and substitutes an empty id when
 * none did. Index 0 is id and index 1 is stop_point throughout, as the addElement order in init
 * fixes them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package expert

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object JourneyPatternPointSerializer : GeneratedSerializer<JourneyPatternPoint> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.garlato.landador.sdk.data.expert.JourneyPatternPoint",
            this,
            2
        )
        serialDescriptor.addElement("id", true)
        serialDescriptor.addElement("stop_point", true)
        descriptor = serialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entry order matches the descriptor: String for index 0, then the nullable StopPoint
        // serializer for index 1.
        val nullable = StopPoint.serializer().nullable
        return arrayOf(
            String.serializer(),
            nullable
        )
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }

    override fun serialize(encoder: Encoder, value: JourneyPatternPoint) {
        val stopPoint = value.stopPoint
        val id = value.id
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // An id equal to "" is left out unless defaults are forced. For example, id "" with a stop
        // point set writes only stop_point.
        if (output.shouldEncodeElementDefault(desc, 0) || id != "") output.encodeStringElement(
            desc,
            0,
            id
        )
        // The non-null StopPoint serializer is passed, and the nullable-element call handles null
        // itself. A null stopPoint is omitted unless defaults are forced.
        if (output.shouldEncodeElementDefault(desc, 1) || stopPoint != null) output.encodeNullableSerializableElement(
            desc,
            1,
            StopPoint.serializer(),
            stopPoint
        )
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): JourneyPatternPoint {
        // Both start null. id stays null when its key is absent and then takes the class's "",
        // and seen carries which values were read.
        var id: String? = null
        var stopPoint: StopPoint? = null
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // Bit mask of the elements that were read
        var seen: Int
        if (!composite.decodeSequentially()) {
            var reading = true
            seen = 0
            while (reading) {
                // Keys may come in any order. For input holding only stop_point, the loop ends
                // with seen = 2 and id still null, so the result gets an empty id.
                when (val index = composite.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> {
                        reading = false
                    }

                    0 -> {
                        id = composite.decodeStringElement(desc, 0)
                        seen = seen or 1
                    }

                    1 -> {
                        stopPoint = composite.decodeNullableSerializableElement(desc, 1, StopPoint.serializer(), stopPoint)
                        seen = seen or 2
                    }

                    else -> {
                        // Any index other than 0 or 1 throws rather than being ignored.
                        throw UnknownFieldException(index)
                    }
                }
            }
        } else {
            id = composite.decodeStringElement(desc, 0)
            stopPoint = composite.decodeNullableSerializableElement(desc, 1, StopPoint.serializer(), null)
            // Both bits, 1 and 2, are set because the sequential path reads both elements.
            seen = 3
        }
        composite.endStructure(desc)
        return JourneyPatternPoint(id ?: "", stopPoint)
    }
}
