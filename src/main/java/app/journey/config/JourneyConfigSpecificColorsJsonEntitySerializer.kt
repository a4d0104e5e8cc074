/*
 * Hand-written serializer for JourneyConfigSpecificColorsJsonEntity with seven optional elements:
 * four strings (primary, secondary, tertiary, entrance_exit) and three nullable nested objects,
 * each handled by its own serializer. descriptor fixes each key's index, and serialize,
 * childSerializers and both decode paths address elements by those same indices 0 to 6. Adding or
 * reordering a key therefore means changing all four together. Encoding leaves out any value equal
 * to its default (empty string or null) unless the format asks for defaults. Decoding falls back
 * to those same defaults for keys that never arrive.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.journey.config

import kotlinx.serialization.ExperimentalSerializationApi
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

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object JourneyConfigSpecificColorsJsonEntitySerializer : GeneratedSerializer<JourneyConfigSpecificColorsJsonEntity> {
    override fun serialize(
        encoder: Encoder,
        obj: JourneyConfigSpecificColorsJsonEntity
    ) {
        val elemOutput = encoder.beginStructure(descriptor)
        // With primary = "" and a format that doesn't encode defaults, no "primary" key is
        // written; a non-empty value such as "#FF0000" is always written.
        if (elemOutput.shouldEncodeElementDefault(descriptor, 0) || obj.primary != "") elemOutput.encodeStringElement(
            descriptor,
            0,
            obj.primary
        )
        if (elemOutput.shouldEncodeElementDefault(descriptor, 1) || obj.secondary != "") elemOutput.encodeStringElement(
            descriptor,
            1,
            obj.secondary
        )
        if (elemOutput.shouldEncodeElementDefault(descriptor, 2) || obj.tertiary != "") elemOutput.encodeStringElement(
            descriptor,
            2,
            obj.tertiary
        )
        // Nested objects are skipped only when null; a non-null one is written through its own
        // serializer even if all of its fields are at their defaults.
        if (elemOutput.shouldEncodeElementDefault(
                descriptor,
                3
            ) || obj.origin != null
        ) elemOutput.encodeNullableSerializableElement(
            descriptor, 3, JourneyConfigSpecificColorsOriginJsonEntitySerializer, obj.origin
        )
        if (elemOutput.shouldEncodeElementDefault(
                descriptor,
                4
            ) || obj.destination != null
        ) elemOutput.encodeNullableSerializableElement(
            descriptor, 4, ColorsDestinationSerializer, obj.destination
        )
        if (elemOutput.shouldEncodeElementDefault(
                descriptor,
                5
            ) || obj.map != null
        ) elemOutput.encodeNullableSerializableElement(
            descriptor, 5, JourneyConfigSpecificColorsMapJsonEntitySerializer, obj.map
        )
        // Index 6 is written under the snake_case key entrance_exit, not under the property name.
        if (elemOutput.shouldEncodeElementDefault(descriptor, 6) || obj.entranceExit != "") elemOutput.encodeStringElement(
            descriptor,
            6,
            obj.entranceExit
        )
        elemOutput.endStructure(descriptor)
    }

    /**
     * The order must follow the descriptor indices: three strings, then the three nullable nested
     * serializers, then the last string.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        return arrayOf(
            stringSerializer,
            stringSerializer,
            stringSerializer,
            JourneyConfigSpecificColorsOriginJsonEntitySerializer.nullable,
            ColorsDestinationSerializer.nullable,
            JourneyConfigSpecificColorsMapJsonEntitySerializer.nullable,
            stringSerializer
        )
    }

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificColorsJsonEntity") {
            // The string elements are declared non-nullable, unlike the three nested ones at
            // indices 3 to 5.
            element("primary", String.serializer().descriptor, isOptional = true)
            element("secondary", String.serializer().descriptor, isOptional = true)
            element("tertiary", String.serializer().descriptor, isOptional = true)
            element("origin", JourneyConfigSpecificColorsOriginJsonEntitySerializer.nullable.descriptor, isOptional = true)
            element("destination", ColorsDestinationSerializer.nullable.descriptor, isOptional = true)
            element("map", JourneyConfigSpecificColorsMapJsonEntitySerializer.nullable.descriptor, isOptional = true)
            element("entrance_exit", String.serializer().descriptor, isOptional = true)
        }

    /**
     * Builds the entity from whichever elements the decoder reports, in either sequential or keyed
     * mode.
     */
    override fun deserialize(decoder: Decoder): JourneyConfigSpecificColorsJsonEntity {
        // The locals start at null so the return can tell a key that never arrived from one that
        // was read.
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        var local3: JourneyConfigSpecificColorsOriginJsonEntity? = null
        var local4: ColorsDestinationJsonEntity? = null
        var local5: JourneyConfigSpecificColorsMapJsonEntity? = null
        var local6: String? = null
        val localInput = decoder.beginStructure(descriptor)
        // Sequential mode reads all seven indices in order without asking which keys are present,
        // so it relies on the format supplying every element.
        if (localInput.decodeSequentially()) {
            local0 = localInput.decodeStringElement(descriptor, 0)
            local1 = localInput.decodeStringElement(descriptor, 1)
            local2 = localInput.decodeStringElement(descriptor, 2)
            // The current local, still null here, is passed to the nested decoder as the previous
            // value.
            local3 = localInput.decodeNullableSerializableElement(
                descriptor, 3, JourneyConfigSpecificColorsOriginJsonEntitySerializer,
                local3
            )
            local4 = localInput.decodeNullableSerializableElement(descriptor, 4, ColorsDestinationSerializer, local4)
            local5 = localInput.decodeNullableSerializableElement(
                descriptor, 5, JourneyConfigSpecificColorsMapJsonEntitySerializer,
                local5
            )
            local6 = localInput.decodeStringElement(descriptor, 6)
        } else {
            // Keyed mode takes indices in input order. For example, an object holding only "map"
            // and "primary" yields 5, then 0, then DECODE_DONE, and the other five locals stay
            // null.
            loop@ while (true) {
                when (val i = localInput.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // A repeated key overwrites the earlier value.
                        local0 = localInput.decodeStringElement(descriptor, 0)
                    }
                    1 -> {
                        local1 = localInput.decodeStringElement(descriptor, 1)
                    }
                    2 -> {
                        local2 = localInput.decodeStringElement(descriptor, 2)
                    }
                    3 -> {
                        local3 = localInput.decodeNullableSerializableElement(
                            descriptor, 3, JourneyConfigSpecificColorsOriginJsonEntitySerializer,
                            local3
                        )
                    }
                    4 -> {
                        local4 = localInput.decodeNullableSerializableElement(
                            descriptor,
                            4,
                            ColorsDestinationSerializer,
                            local4
                        )
                    }
                    5 -> {
                        local5 = localInput.decodeNullableSerializableElement(
                            descriptor, 5, JourneyConfigSpecificColorsMapJsonEntitySerializer,
                            local5
                        )
                    }
                    6 -> {
                        local6 = localInput.decodeStringElement(descriptor, 6)
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // Finishes the object. For the map-and-primary example, the defaulting below then sets
        // secondary, tertiary and entranceExit to "" and origin and destination to null.
        localInput.endStructure(descriptor)
        // Elements missing from the input keep their default values
        return JourneyConfigSpecificColorsJsonEntity(
            primary = local0 ?: "",
            secondary = local1 ?: "",
            tertiary = local2 ?: "",
            origin = local3,
            destination = local4,
            map = local5,
            entranceExit = local6 ?: ""
        )
    }
}
