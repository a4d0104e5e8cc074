/*
 * Converts PtObject to and from any kotlinx.serialization format through a twelve-element
 * descriptor in which only embedded_type is required. deserialize fills locals either from a
 * sequential pass in index order or from an index-driven loop. It sets one bit of a mask per
 * element read, with element n using bit 1 shl n, and checks that mask before it calls the
 * constructor. serialize always writes embedded_type. It writes id, name, quality and the eight
 * nullable references only when they differ from the values deserialize substitutes for absent
 * input, or when the format asks for defaults. The descriptor order, childSerializers, bit
 * positions and both methods must stay in step.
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object PtObjectSerializer : GeneratedSerializer<PtObject> {
    /**
     * embedded_type is the one element registered as not optional, which matches the only
     * missing-field check in deserialize. The count 12 must equal the number of addElement calls.
     */
    override val descriptor: SerialDescriptor = object : PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.PtObject", this, 12) {
        init {
            addElement("id", true)
            addElement("name", true)
            addElement("embedded_type", false)
            addElement("quality", true)
            addElement("stop_area", true)
            addElement("stop_point", true)
            addElement("poi", true)
            addElement("line", true)
            addElement("network", true)
            addElement("route", true)
            addElement("commercial_mode", true)
            addElement("trip", true)
        }
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        // The order follows the descriptor indices. The nullable wrappers let elements 4 to 11
        // hold null, while id, name, embedded_type and quality take non-null serializers.
        return arrayOf<KSerializer<*>>(String.serializer(), String.serializer(), EmbeddedPlace.serializer(), Int.serializer(), StopAreaSerializer.nullable, StopPoint.serializer().nullable, Poi.serializer().nullable, Line.serializer().nullable, Network.serializer().nullable, RouteSerializer.nullable, CommercialModeSerializer.nullable, TripSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): PtObject {
        var composite = decoder.beginStructure(descriptor)
        var decoding = true
        // Bit mask of the elements that were read
        var i = 0
        // Every local starts as null or 0 and keeps that value when its element is absent. The
        // constructor call after decoding replaces the absent id, name and quality with fallbacks.
        var embeddedType: EmbeddedPlace? = null
        var line: Line? = null
        var network: Network? = null
        var stopArea: StopArea? = null
        var poi: Poi? = null
        var route: Route? = null
        // This is only a starting value. The mask records whether a 0 here was actually read.
        var quality = 0
        var trip: Trip? = null
        var commercialMode: CommercialMode? = null
        var stopPoint: StopPoint? = null
        var id: String? = null
        var name: String? = null
        // Sequential mode reads every element in index order without asking for indices. The mask
        // therefore becomes all twelve bits, 4095 = 2^12 - 1, and the embedded_type check after
        // decoding passes.
        if (composite.decodeSequentially()) {
            id = composite.decodeStringElement(descriptor, 0)
            name = composite.decodeStringElement(descriptor, 1)
            embeddedType = composite.decodeSerializableElement(descriptor, 2, EmbeddedPlace.serializer(), null)
            quality = composite.decodeIntElement(descriptor, 3)
            stopArea = composite.decodeNullableSerializableElement(descriptor, 4, StopAreaSerializer, null)
            stopPoint = composite.decodeNullableSerializableElement(descriptor, 5, StopPoint.serializer(), null)
            poi = composite.decodeNullableSerializableElement(descriptor, 6, Poi.serializer(), null)
            line = composite.decodeNullableSerializableElement(descriptor, 7, Line.serializer(), null)
            network = composite.decodeNullableSerializableElement(descriptor, 8, Network.serializer(), null)
            route = composite.decodeNullableSerializableElement(descriptor, 9, RouteSerializer, null)
            commercialMode = composite.decodeNullableSerializableElement(descriptor, 10, CommercialModeSerializer, null)
            trip = composite.decodeNullableSerializableElement(descriptor, 11, TripSerializer, null)
            i = 4095
        } else {
            // The loop reads elements in input order until DECODE_DONE. A repeated element
            // overwrites the earlier one; object elements are handed the previous value when they
            // are decoded again. An index outside 0 to 11 raises UnknownFieldException.
            while (decoding) {
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        id = composite.decodeStringElement(descriptor, 0)
                        i = i or 1
                    }
                    1 -> {
                        name = composite.decodeStringElement(descriptor, 1)
                        i = i or 2
                    }
                    2 -> {
                        embeddedType = composite.decodeSerializableElement(descriptor, 2, EmbeddedPlace.serializer(), embeddedType)
                        i = i or 4
                    }
                    3 -> {
                        quality = composite.decodeIntElement(descriptor, 3)
                        i = i or 8
                    }
                    4 -> {
                        stopArea = composite.decodeNullableSerializableElement(descriptor, 4, StopAreaSerializer, stopArea)
                        i = i or 16
                    }
                    5 -> {
                        stopPoint = composite.decodeNullableSerializableElement(descriptor, 5, StopPoint.serializer(), stopPoint)
                        i = i or 32
                    }
                    6 -> {
                        poi = composite.decodeNullableSerializableElement(descriptor, 6, Poi.serializer(), poi)
                        i = i or 64
                    }
                    7 -> {
                        line = composite.decodeNullableSerializableElement(descriptor, 7, Line.serializer(), line)
                        i = i or 128
                    }
                    8 -> {
                        network = composite.decodeNullableSerializableElement(descriptor, 8, Network.serializer(), network)
                        i = i or 256
                    }
                    9 -> {
                        route = composite.decodeNullableSerializableElement(descriptor, 9, RouteSerializer, route)
                        i = i or 512
                    }
                    10 -> {
                        commercialMode = composite.decodeNullableSerializableElement(descriptor, 10, CommercialModeSerializer, commercialMode)
                        i = i or 1024
                    }
                    11 -> {
                        trip = composite.decodeNullableSerializableElement(descriptor, 11, TripSerializer, trip)
                        i = i or 2048
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // The mask tells absent fields, which take PtObject's defaults, apart from fields read as
        // null or 0. For example, a missing quality leaves bit 8 clear. embedded_type is required.
        if (i and 4 == 0) throwMissingFieldException(i, 4, descriptor)
        // Once bit 4 is set, embeddedType holds a decoded non-null value, so the !! here never
        // sees null. id and name fall back to an empty string. quality becomes -1 unless bit 8 is
        // set, so an input quality of 0 stays 0 while a missing quality gives -1. The reference
        // fields pass through as decoded and are null when absent.
        return PtObject(id ?: "", name ?: "", embeddedType!!, if (i and 8 != 0) quality else -1, stopArea, stopPoint, poi, line, network, route, commercialMode, trip)
    }

    override fun serialize(encoder: Encoder, value: PtObject) {
        val name = value.name
        val id = value.id
        val serialDesc = this.descriptor
        val output = encoder.beginStructure(serialDesc)
        // An empty id is skipped unless defaults are requested, and deserialize turns a missing id
        // back into an empty string, so the value survives a round trip. name follows the same
        // rule.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || id != "") {
            output.encodeStringElement(serialDesc, 0, id)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 1) || name != "") {
            output.encodeStringElement(serialDesc, 1, name)
        }
        val serializationStrategy = EmbeddedPlace.serializer()
        val embeddedType = value.embeddedType
        val trip = value.trip
        val commercialMode = value.commercialMode
        val route = value.route
        val network = value.network
        val line = value.line
        val poi = value.poi
        val stopPoint = value.stopPoint
        val stopArea = value.stopArea
        val quality = value.quality
        // embedded_type is written unconditionally because deserialize requires it and has no
        // fallback for it.
        output.encodeSerializableElement(serialDesc, 2, serializationStrategy, embeddedType)
        // -1 is the value deserialize gives a missing quality, so it is the only value skipped. 0
        // or any other value is written; for example, quality 0 is encoded and reads back as 0.
        if (output.shouldEncodeElementDefault(serialDesc, 3) || quality != -1) {
            output.encodeIntElement(serialDesc, 3, quality)
        }
        // Each reference element from 4 to 11 is skipped when null unless the format wants
        // defaults, since an absent element decodes back to null.
        if (output.shouldEncodeElementDefault(serialDesc, 4) || stopArea != null) {
            output.encodeNullableSerializableElement(serialDesc, 4, StopAreaSerializer, stopArea)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 5) || stopPoint != null) {
            output.encodeNullableSerializableElement(serialDesc, 5, StopPoint.serializer(), stopPoint)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 6) || poi != null) {
            output.encodeNullableSerializableElement(serialDesc, 6, Poi.serializer(), poi)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 7) || line != null) {
            output.encodeNullableSerializableElement(serialDesc, 7, Line.serializer(), line)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 8) || network != null) {
            output.encodeNullableSerializableElement(serialDesc, 8, Network.serializer(), network)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 9) || route != null) {
            output.encodeNullableSerializableElement(serialDesc, 9, RouteSerializer, route)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 10) || commercialMode != null) {
            output.encodeNullableSerializableElement(serialDesc, 10, CommercialModeSerializer, commercialMode)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 11) || trip != null) {
            output.encodeNullableSerializableElement(serialDesc, 11, TripSerializer, trip)
        }
        output.endStructure(serialDesc)
    }
}
