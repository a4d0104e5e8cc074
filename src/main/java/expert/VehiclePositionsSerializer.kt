/*
 * Custom kotlinx serializer for VehiclePositions with two optional elements, a nullable Line and a
 * list of VehicleJourneyPositions. Decoding reads the elements either in sequential descriptor
 * order or by index until DECODE_DONE, then substitutes an empty list if the list never appeared.
 * Encoding writes each element only when it differs from its default (a null line or an empty
 * list) or when the format requests defaults. Indices 0 and 1 must mean the same element in the
 * descriptor, in childSerializers, in deserialize and in serialize.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package expert

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Suppress("UNCHECKED_CAST")
@OptIn(InternalSerializationApi::class)
internal object VehiclePositionsSerializer : GeneratedSerializer<VehiclePositions> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.data.expert.VehiclePositions",
        this,
        2
    ).apply {
        // Indices follow the order of addition: line is 0 and vehicle_journey_positions is 1, and
        // both are flagged optional.
        addElement("line", true)
        addElement("vehicle_journey_positions", true)
    }

    /**
     * Element 1 is the list serializer of VehicleJourneyPositions that VehiclePositions declares.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Line.serializer().nullable,
        ListSerializer(VehicleJourneyPositions.serializer())
    )

    override fun deserialize(decoder: Decoder): VehiclePositions {
        val dec = decoder.beginStructure(descriptor)
        var line: Line? = null
        var vehicleJourneyPositions: List<VehicleJourneyPositions>? = null
        if (dec.decodeSequentially()) {
            // Sequential mode reads each element once, so there is no earlier value and null is
            // passed as the previous one.
            line = dec.decodeNullableSerializableElement(
                descriptor,
                0,
                Line.serializer(),
                null
            )
            vehicleJourneyPositions = dec.decodeSerializableElement(
                descriptor,
                1,
                ListSerializer(VehicleJourneyPositions.serializer()),
                null
            )
        } else loop@ while (true) {
            when (val i = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                // The current value is handed over as the previous value in case the same key
                // appears again.
                0 -> line = dec.decodeNullableSerializableElement(
                    descriptor,
                    0,
                    Line.serializer(),
                    line
                )
                1 -> vehicleJourneyPositions = dec.decodeSerializableElement(
                    descriptor,
                    1,
                    ListSerializer(VehicleJourneyPositions.serializer()),
                    vehicleJourneyPositions
                )
                else -> throw UnknownFieldException(i)
            }
        }
        dec.endStructure(descriptor)
        // A missing line stays null and a missing list becomes empty, so {"line":null} yields an
        // empty vehicleJourneyPositions.
        return VehiclePositions(
            line = line,
            vehicleJourneyPositions = vehicleJourneyPositions ?: emptyList()
        )
    }

    override fun serialize(encoder: Encoder, value: VehiclePositions) {
        val enc = encoder.beginStructure(descriptor)
        // A null line is skipped unless defaults are encoded; in that case null is written
        // explicitly.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.line != null) {
            enc.encodeNullableSerializableElement(
                descriptor,
                0,
                Line.serializer(),
                value.line
            )
        }
        // List equality compares contents, so any empty list, not only the shared emptyList
        // instance, counts as the default and is omitted.
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.vehicleJourneyPositions != emptyList<VehicleJourneyPositions>()) {
            enc.encodeSerializableElement(
                descriptor,
                1,
                ListSerializer(VehicleJourneyPositions.serializer()),
                value.vehicleJourneyPositions
            )
        }
        enc.endStructure(descriptor)
    }
}
