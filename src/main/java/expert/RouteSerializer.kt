/*
 * Converts Route to and from a 12-element structure whose keys are snake_case names such as
 * direction_type and stop_points. The descriptor drives all three paths: childSerializers
 * describes each element, deserialize reads the elements either in fixed order or by index lookup,
 * and serialize writes them back, leaving out values equal to Route's defaults. Missing strings
 * and lists decode to "" and empty lists, and missing nullable objects decode to null. An unknown
 * index throws UnknownFieldException. The file-level opt-in and suppressions allow use of the
 * library's internal GeneratedSerializer, PluginGeneratedSerialDescriptor and StringSerializer.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package expert

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Serializer for Route in the plugin's generated form. Element index n means the same field
 * everywhere: addElement order, childSerializers, the decode branches and
 * bit (1 shl n) of the seen mask. Reordering one without the others swaps fields.
 */
object RouteSerializer : GeneratedSerializer<Route> {
    /**
     * The count 12 must equal the number of addElement calls. Passing this serializer lets the
     * descriptor take its element descriptors from childSerializers(). The true flag marks every
     * element optional, in line with the defaults used when a key is missing.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Route", this, 12).apply {
            addElement("id", true)
            addElement("name", true)
            addElement("direction_type", true)
            addElement("links", true)
            // is_frequence carries a RouteFrequence object, not a flag, as childSerializers and
            // decode branch 4 show.
            addElement("is_frequence", true)
            addElement("physical_modes", true)
            addElement("comments", true)
            addElement("codes", true)
            addElement("direction", true)
            addElement("geojson", true)
            addElement("line", true)
            addElement("stop_points", true)
        }

    /**
     * Entries 4, 8, 9 and 10 are wrapped in nullable because those Route fields may be null; the
     * other entries describe non-null strings and lists.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        StringSerializer,
        ListSerializer(LinkSchema.serializer()),
        RouteFrequence.serializer().nullable,
        ListSerializer(PhysicalMode.serializer()),
        ListSerializer(Comment.serializer()),
        ListSerializer(Code.serializer()),
        PlaceNearby.serializer().nullable,
        MultiLineStringSerializer.nullable,
        Line.serializer().nullable,
        ListSerializer(StopPoint.serializer()),
    )

    /**
     * Results go into nullable locals first, where null means nothing has been read yet, and a bit
     * mask records which indices arrived. The locals are then turned into a Route, with null
     * strings and lists replaced by their defaults.
     */
    override fun deserialize(decoder: Decoder): Route {
        var id: String?
        var name: String?
        var directionType: String?
        var links: List<LinkSchema>?
        var isFrequence: RouteFrequence?
        var physicalModes: List<PhysicalMode>?
        var comments: List<Comment>?
        var codes: List<Code>?
        var direction: PlaceNearby?
        var geojson: MultiLineStringSchema?
        var line: Line?
        var stopPoints: List<StopPoint>?

        val bitMask0: Int

        // beginStructure opens the object, and endStructure, called through also after every
        // element is consumed, closes it; a format can fail there if the input does not end where
        // expected.
        decoder.beginStructure(descriptor).also {
            // A format returns true here only if it will supply every element in index order, so
            // this branch reads indices 0 through 11 directly without calling decodeElementIndex.
            if (it.decodeSequentially()) {
                // 0xFFF sets the low 12 bits, 4095 = (1 shl 12) - 1, which marks all 12 elements
                // as read.
                bitMask0 = 0xFFF

                id = it.decodeStringElement(descriptor, 0)
                name = it.decodeStringElement(descriptor, 1)
                directionType = it.decodeStringElement(descriptor, 2)
                // null is passed as previousValue because nothing has been read for this element
                // yet.
                links = it.decodeSerializableElement(descriptor, 3, ListSerializer(LinkSchema.serializer()), null)
                // Nullable decoding lets an explicit null in the input leave isFrequence null; the
                // same holds for elements 8, 9 and 10.
                isFrequence = it.decodeNullableSerializableElement(descriptor, 4, RouteFrequence.serializer(), null)
                physicalModes = it.decodeSerializableElement(descriptor, 5, ListSerializer(PhysicalMode.serializer()), null)
                comments = it.decodeSerializableElement(descriptor, 6, ListSerializer(Comment.serializer()), null)
                codes = it.decodeSerializableElement(descriptor, 7, ListSerializer(Code.serializer()), null)
                direction = it.decodeNullableSerializableElement(descriptor, 8, PlaceNearby.serializer(), null)
                geojson = it.decodeNullableSerializableElement(descriptor, 9, MultiLineStringSerializer, null)
                line = it.decodeNullableSerializableElement(descriptor, 10, Line.serializer(), null)
                stopPoints = it.decodeSerializableElement(descriptor, 11, ListSerializer(StopPoint.serializer()), null)
            } else {
                // All locals start null, so any element the input omits ends up at its default
                // when the Route is built.
                id = null
                name = null
                directionType = null
                links = null
                isFrequence = null
                physicalModes = null
                comments = null
                codes = null
                direction = null
                geojson = null
                line = null
                stopPoints = null
                var decodingFinished = false
                var bitMask0Tmp = 0
                // Each pass handles one element, and keys may arrive in any order; the loop ends
                // only when decodeElementIndex returns DECODE_DONE.
                while (!decodingFinished) {
                    val localDecoder = it
                    // Any index other than DECODE_DONE or 0 to 11 falls to the else branch and
                    // throws UnknownFieldException; one example is CompositeDecoder.UNKNOWN_NAME
                    // for a key not in the descriptor.
                    val index: Int = localDecoder.decodeElementIndex(descriptor)
                    when (index) {
                        CompositeDecoder.DECODE_DONE -> decodingFinished = true
                        0 -> {
                            id = localDecoder.decodeStringElement(descriptor, 0)
                            // Index n sets bit 1 shl n; for example, input holding only id and
                            // line gives 1 or 1024 = 1025.
                            bitMask0Tmp = bitMask0Tmp or 1
                        }
                        1 -> {
                            name = localDecoder.decodeStringElement(descriptor, 1)
                            bitMask0Tmp = bitMask0Tmp or 2
                        }
                        2 -> {
                            directionType = localDecoder.decodeStringElement(descriptor, 2)
                            bitMask0Tmp = bitMask0Tmp or 4
                        }
                        3 -> {
                            // The list read so far is passed as previousValue, so a format that
                            // merges repeated keys can combine them; otherwise a repeated links
                            // key replaces the earlier list.
                            links = localDecoder.decodeSerializableElement(descriptor, 3, ListSerializer(LinkSchema.serializer()), links)
                            bitMask0Tmp = bitMask0Tmp or 8
                        }
                        4 -> {
                            isFrequence = localDecoder.decodeNullableSerializableElement(descriptor, 4, RouteFrequence.serializer(), isFrequence)
                            bitMask0Tmp = bitMask0Tmp or 16
                        }
                        5 -> {
                            physicalModes = localDecoder.decodeSerializableElement(descriptor, 5, ListSerializer(PhysicalMode.serializer()), physicalModes)
                            bitMask0Tmp = bitMask0Tmp or 32
                        }
                        6 -> {
                            comments = localDecoder.decodeSerializableElement(descriptor, 6, ListSerializer(Comment.serializer()), comments)
                            bitMask0Tmp = bitMask0Tmp or 64
                        }
                        7 -> {
                            codes = localDecoder.decodeSerializableElement(descriptor, 7, ListSerializer(Code.serializer()), codes)
                            bitMask0Tmp = bitMask0Tmp or 128
                        }
                        8 -> {
                            direction = localDecoder.decodeNullableSerializableElement(descriptor, 8, PlaceNearby.serializer(), direction)
                            bitMask0Tmp = bitMask0Tmp or 256
                        }
                        9 -> {
                            // geojson goes through MultiLineStringSerializer, an object used
                            // directly rather than through a .serializer() call, and yields a
                            // MultiLineStringSchema.
                            geojson = localDecoder.decodeNullableSerializableElement(descriptor, 9, MultiLineStringSerializer, geojson)
                            bitMask0Tmp = bitMask0Tmp or 512
                        }
                        10 -> {
                            line = localDecoder.decodeNullableSerializableElement(descriptor, 10, Line.serializer(), line)
                            bitMask0Tmp = bitMask0Tmp or 1024
                        }
                        11 -> {
                            stopPoints = localDecoder.decodeSerializableElement(descriptor, 11, ListSerializer(StopPoint.serializer()), stopPoints)
                            bitMask0Tmp = bitMask0Tmp or 2048
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
                // Assigning bitMask0 exactly once in each branch is what lets it be a val.
                bitMask0 = bitMask0Tmp
            }
        }.endStructure(descriptor)

        // bitMask0 tells which fields were decoded. A null local whose bit is clear means absent,
        // not an explicit null, and takes Route's default.
        return Route(
            id = id ?: "",
            name = name ?: "",
            directionType = directionType ?: "",
            links = links ?: emptyList(),
            isFrequence = isFrequence,
            physicalModes = physicalModes ?: emptyList(),
            comments = comments ?: emptyList(),
            codes = codes ?: emptyList(),
            direction = direction,
            geojson = geojson,
            line = line,
            stopPoints = stopPoints ?: emptyList(),
        )
    }

    /**
     * Writes each element only when shouldEncodeElementDefault returns true, as with Json
     * encodeDefaults, or when the value differs from the default that deserialize falls back to.
     * For example, under default Json settings a Route with only id "R1" set writes just the id
     * key.
     */
    override fun serialize(encoder: Encoder, value: Route) {
        encoder.beginStructure(descriptor).also {
            val localEncoder: CompositeEncoder = it

            // The default checked here, "", must match the fallback in deserialize; otherwise a
            // skipped value would come back changed after a round trip.
            if (localEncoder.shouldEncodeElementDefault(descriptor, 0) || value.id != "") {
                localEncoder.encodeStringElement(descriptor, 0, value.id)
            }
            if (localEncoder.shouldEncodeElementDefault(descriptor, 1) || value.name != "") {
                localEncoder.encodeStringElement(descriptor, 1, value.name)
            }
            if (localEncoder.shouldEncodeElementDefault(descriptor, 2) || value.directionType != "") {
                localEncoder.encodeStringElement(descriptor, 2, value.directionType)
            }
            // List equality is structural, so any empty links list counts as the default and is
            // left out.
            if (localEncoder.shouldEncodeElementDefault(descriptor, 3) || value.links != emptyList<LinkSchema>()) {
                localEncoder.encodeSerializableElement(descriptor, 3, ListSerializer(LinkSchema.serializer()), value.links)
            }
            // A nullable element is written only when non-null unless defaults are forced, in
            // which case encodeNullableSerializableElement writes the null.
            if (localEncoder.shouldEncodeElementDefault(descriptor, 4) || value.isFrequence != null) {
                localEncoder.encodeNullableSerializableElement(descriptor, 4, RouteFrequence.serializer(), value.isFrequence)
            }
            if (localEncoder.shouldEncodeElementDefault(descriptor, 5) || value.physicalModes != emptyList<PhysicalMode>()) {
                localEncoder.encodeSerializableElement(descriptor, 5, ListSerializer(PhysicalMode.serializer()), value.physicalModes)
            }
            // List equality ignores the element type, so this test is true exactly when comments
            // is non-empty.
            if (localEncoder.shouldEncodeElementDefault(descriptor, 6) || value.comments != emptyList<Note>()) {
                localEncoder.encodeSerializableElement(descriptor, 6, ListSerializer(Comment.serializer()), value.comments)
            }
            if (localEncoder.shouldEncodeElementDefault(descriptor, 7) || value.codes != emptyList<Code>()) {
                localEncoder.encodeSerializableElement(descriptor, 7, ListSerializer(Code.serializer()), value.codes)
            }
            if (localEncoder.shouldEncodeElementDefault(descriptor, 8) || value.direction != null) {
                localEncoder.encodeNullableSerializableElement(descriptor, 8, PlaceNearby.serializer(), value.direction)
            }
            if (localEncoder.shouldEncodeElementDefault(descriptor, 9) || value.geojson != null) {
                localEncoder.encodeNullableSerializableElement(descriptor, 9, MultiLineStringSerializer, value.geojson)
            }
            if (localEncoder.shouldEncodeElementDefault(descriptor, 10) || value.line != null) {
                localEncoder.encodeNullableSerializableElement(descriptor, 10, Line.serializer(), value.line)
            }
            if (localEncoder.shouldEncodeElementDefault(descriptor, 11) || value.stopPoints != emptyList<StopPoint>()) {
                localEncoder.encodeSerializableElement(descriptor, 11, ListSerializer(StopPoint.serializer()), value.stopPoints)
            }
        }.endStructure(descriptor)
    }

    /**
     * Delegates to GeneratedSerializer's default, which returns an empty array, since Route takes
     * no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
