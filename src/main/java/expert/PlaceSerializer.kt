/*
 * Converts Place to and from kotlinx.serialization formats as a GeneratedSerializer over an
 * 11-element descriptor. childSerializers, the descriptor, deserialize and serialize all share one
 * index order, 0 to 10, running from id to distance. Decoding stores each element in a local and
 * sets one bit per element read in a presence mask, then hands the mask and the values to the
 * Place constructor. Encoding skips an optional element that still equals the default it is
 * compared with, unless the format asks for defaults. embedded_type at index 2 is the only element
 * whose serializer comes from Place.lazySerializers rather than a fixed object.
 */
package expert

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object PlaceSerializer : GeneratedSerializer<Place> {
    /**
     * Entry i is the serializer for descriptor element i, so reordering this array without the
     * descriptor misaligns them. Elements 4 to 9 are wrapped with nullable so that an explicit
     * null is accepted.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        Place.lazySerializers.get(2).value as KSerializer<*>,
        IntSerializer,
        StopAreaSerializer.nullable,
        StopPointSerializer.nullable,
        AdminSerializer.nullable,
        AddressSerializer.nullable,
        PoiSerializer.nullable,
        PathWaySerializer.nullable,
        StringSerializer,
    )

    /**
     * The count 11 equals the number of addElement calls below. The element names are the
     * snake_case keys used in the encoded form, not the Kotlin local names.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.data.expert.Place", PlaceSerializer, 11
    ).apply {
        addElement("id", isOptional = true)
        addElement("name", isOptional = true)
        // embedded_type is the only element marked as not optional; the other ten may be absent
        // from input and left out of output.
        addElement("embedded_type", isOptional = false)
        addElement("quality", isOptional = true)
        addElement("stop_area", isOptional = true)
        addElement("stop_point", isOptional = true)
        addElement("administrative_region", isOptional = true)
        addElement("address", isOptional = true)
        addElement("poi", isOptional = true)
        addElement("access_point", isOptional = true)
        addElement("distance", isOptional = true)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * Reads one Place structure either in fixed order or key by key, then closes the structure and
     * builds the Place from the locals and the mask.
     */
    override fun deserialize(decoder: Decoder): Place {
        var id: String?
        var name: String?
        var embeddedType: EmbeddedPlace?
        var quality: Int
        var stopArea: StopArea?
        var stopPoint: StopPoint?
        var administrativeRegion: Admin?
        var address: Address?
        var poi: Poi?
        var accessPoint: PathWay?
        var distance: String?
        // Bit mask of the elements read from the input
        var seen: Int
        // Every element read below must come between beginStructure and the matching endStructure
        // call.
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        val list = Place.lazySerializers
        // decodeSequentially is true only when the format delivers every element in index order.
        // This branch therefore reads all eleven without asking for indices and marks them all
        // present: 2047 is 2^11 - 1, with bits 0 through 10 set.
        if (composite.decodeSequentially()) {
            id = composite.decodeStringElement(descriptor, 0)
            name = composite.decodeStringElement(descriptor, 1)
            embeddedType = composite.decodeSerializableElement(
                descriptor,
                2,
                list.get(2).value as DeserializationStrategy<EmbeddedPlace>,
                null,
            )
            quality = composite.decodeIntElement(descriptor, 3)
            stopArea = composite.decodeNullableSerializableElement(descriptor, 4, StopAreaSerializer, null)
            stopPoint = composite.decodeNullableSerializableElement(descriptor, 5, StopPointSerializer, null)
            administrativeRegion = composite.decodeNullableSerializableElement(descriptor, 6, AdminSerializer, null)
            address = composite.decodeNullableSerializableElement(descriptor, 7, AddressSerializer, null)
            poi = composite.decodeNullableSerializableElement(descriptor, 8, PoiSerializer, null)
            accessPoint = composite.decodeNullableSerializableElement(descriptor, 9, PathWaySerializer, null)
            distance = composite.decodeStringElement(descriptor, 10)
            seen = 2047
        } else {
            // In the key-by-key path every local starts at null, or 0 for quality. An element
            // missing from the input keeps that placeholder and leaves its bit clear.
            var reading = true
            quality = 0
            accessPoint = null
            poi = null
            administrativeRegion = null
            address = null
            stopPoint = null
            stopArea = null
            id = null
            name = null
            distance = null
            seen = 0
            embeddedType = null
            while (reading) {
                // decodeElementIndex gives the index of the next key present, or DECODE_DONE at
                // the end of the structure. Each branch sets bit 1 shl index, so input with only
                // id and quality yields seen = 1 or 8 = 9. Any other index throws
                // UnknownFieldException.
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        id = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        name = composite.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        // Object elements pass the value decoded so far as the previous value,
                        // while a repeated string or int key simply overwrites the earlier one.
                        embeddedType = composite.decodeSerializableElement(
                            descriptor,
                            2,
                            list.get(2).value as DeserializationStrategy<EmbeddedPlace>,
                            embeddedType,
                        )
                        seen = seen or 4
                    }
                    3 -> {
                        quality = composite.decodeIntElement(descriptor, 3)
                        seen = seen or 8
                    }
                    4 -> {
                        stopArea = composite.decodeNullableSerializableElement(descriptor, 4, StopAreaSerializer, stopArea)
                        seen = seen or 16
                    }
                    5 -> {
                        stopPoint = composite.decodeNullableSerializableElement(descriptor, 5, StopPointSerializer, stopPoint)
                        seen = seen or 32
                    }
                    6 -> {
                        administrativeRegion =
                            composite.decodeNullableSerializableElement(descriptor, 6, AdminSerializer, administrativeRegion)
                        seen = seen or 64
                    }
                    7 -> {
                        address = composite.decodeNullableSerializableElement(descriptor, 7, AddressSerializer, address)
                        seen = seen or 128
                    }
                    8 -> {
                        poi = composite.decodeNullableSerializableElement(descriptor, 8, PoiSerializer, poi)
                        seen = seen or 256
                    }
                    9 -> {
                        accessPoint = composite.decodeNullableSerializableElement(descriptor, 9, PathWaySerializer, accessPoint)
                        seen = seen or 512
                    }
                    10 -> {
                        distance = composite.decodeStringElement(descriptor, 10)
                        seen = seen or 1024
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure must follow the last element read and precede building the result.
        composite.endStructure(descriptor)
        // The mask comes first, then the eleven values in descriptor order. A value whose bit is
        // clear is still the placeholder assigned before the loop.
        return Place(
            seen,
            id,
            name,
            embeddedType,
            quality,
            stopArea,
            stopPoint,
            administrativeRegion,
            address,
            poi,
            accessPoint,
            distance,
        )
    }

    /**
     * Writes the elements in index order. Each optional element is written when
     * shouldEncodeElementDefault reports that the format wants defaults, or when it differs from
     * its compared default: an empty string for id, name and distance, -1 for quality and null for
     * the objects. For example, with quality -1 and defaults not requested, quality is left out of
     * the output.
     */
    override fun serialize(encoder: Encoder, value: Place) {
        val name = value.name
        val id = value.id
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        val list = Place.lazySerializers
        if (composite.shouldEncodeElementDefault(descriptor, 0) || id != "") {
            composite.encodeStringElement(descriptor, 0, id)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || name != "") {
            composite.encodeStringElement(descriptor, 1, name)
        }
        // embedded_type is written unconditionally, in line with its non-optional descriptor
        // entry.
        composite.encodeSerializableElement(
            descriptor,
            2,
            list.get(2).value as SerializationStrategy<EmbeddedPlace>,
            value.embeddedType,
        )
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.quality != -1) {
            composite.encodeIntElement(descriptor, 3, value.quality)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.stopArea != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, StopAreaSerializer, value.stopArea)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.stopPoint != null) {
            composite.encodeNullableSerializableElement(descriptor, 5, StopPointSerializer, value.stopPoint)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.administrativeRegion != null) {
            composite.encodeNullableSerializableElement(descriptor, 6, AdminSerializer, value.administrativeRegion)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.address != null) {
            composite.encodeNullableSerializableElement(descriptor, 7, AddressSerializer, value.address)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.poi != null) {
            composite.encodeNullableSerializableElement(descriptor, 8, PoiSerializer, value.poi)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.accessPoint != null) {
            composite.encodeNullableSerializableElement(descriptor, 9, PathWaySerializer, value.accessPoint)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.distance != "") {
            composite.encodeStringElement(descriptor, 10, value.distance)
        }
        composite.endStructure(descriptor)
    }
}
