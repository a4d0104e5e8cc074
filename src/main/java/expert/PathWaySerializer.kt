/*
 * Converts PathWay to and from kotlinx.serialization formats by hand, in the form the
 * serialization plugin generates. The descriptor fixes thirteen optional elements with snake_case
 * keys, and childSerializers, serialize and deserialize all use the same index order. serialize
 * drops each element whose value equals its sentinel, unless the format encodes defaults: "" for
 * strings, null for the access point, false for flags and -1 for integers. deserialize records
 * which indices arrived in a bit mask and maps every absent integer back to -1, so an omitted
 * field comes back with the value it was skipped for.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package expert

import kotlinx.serialization.ExperimentalSerializationApi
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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object PathWaySerializer : GeneratedSerializer<PathWay> {

    /**
     * The count 13 must match the addElement calls below, and indices 0 to 12 are what deserialize
     * accepts. Passing this object lets the descriptor take its element descriptors from
     * childSerializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.PathWay", PathWaySerializer, 13).apply {
        addElement("id", isOptional = true)
        addElement("name", isOptional = true)
        addElement("access_point", isOptional = true)
        addElement("is_entrance", isOptional = true)
        addElement("is_exit", isOptional = true)
        addElement("length", isOptional = true)
        addElement("traversal_time", isOptional = true)
        addElement("pathway_mode", isOptional = true)
        addElement("stair_count", isOptional = true)
        addElement("max_slope", isOptional = true)
        addElement("min_width", isOptional = true)
        addElement("signposted_as", isOptional = true)
        addElement("reversed_signposted_as", isOptional = true)
    }

    /**
     * Serializers are listed by descriptor index. Only the access point is nullable, which matches
     * serialize: it writes every other element with non-null string, boolean and int encoders.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        AccessPointSerializer.nullable,
        Boolean.serializer(),
        Boolean.serializer(),
        Int.serializer(),
        Int.serializer(),
        Int.serializer(),
        Int.serializer(),
        Int.serializer(),
        Int.serializer(),
        String.serializer(),
        String.serializer()
    )

    override fun serialize(encoder: Encoder, value: PathWay) = with(encoder.beginStructure(descriptor)) {

        with(value) {
            if (shouldEncodeElementDefault(descriptor, 0) || id != "") encodeStringElement(descriptor, 0, id)
            if (shouldEncodeElementDefault(descriptor, 1) || name != "") encodeStringElement(descriptor, 1, name)
            // accessPoint is written through the nullable wrapper, so with defaults on, a null
            // value is emitted as an explicit null.
            if (shouldEncodeElementDefault(descriptor, 2) || accessPoint != null) encodeNullableSerializableElement(descriptor, 2, AccessPointSerializer, accessPoint)
            // A false flag is skipped unless defaults are on, and deserialize leaves an absent
            // flag false, so false round-trips.
            if (shouldEncodeElementDefault(descriptor, 3) || isEntrance) encodeBooleanElement(descriptor, 3, isEntrance)
            if (shouldEncodeElementDefault(descriptor, 4) || isExit) encodeBooleanElement(descriptor, 4, isExit)
            // Integer fields use -1 as their absent marker, so a real 0 is still written. For
            // example, stairCount 0 is emitted while stairCount -1 is omitted.
            if (shouldEncodeElementDefault(descriptor, 5) || length != -1) encodeIntElement(descriptor, 5, length)
            if (shouldEncodeElementDefault(descriptor, 6) || traversalTime != -1) encodeIntElement(descriptor, 6, traversalTime)
            if (shouldEncodeElementDefault(descriptor, 7) || pathwayMode != -1) encodeIntElement(descriptor, 7, pathwayMode)
            if (shouldEncodeElementDefault(descriptor, 8) || stairCount != -1) encodeIntElement(descriptor, 8, stairCount)
            if (shouldEncodeElementDefault(descriptor, 9) || maxSlope != -1) encodeIntElement(descriptor, 9, maxSlope)
            if (shouldEncodeElementDefault(descriptor, 10) || minWidth != -1) encodeIntElement(descriptor, 10, minWidth)
            if (shouldEncodeElementDefault(descriptor, 11) || signpostedAs != "") encodeStringElement(descriptor, 11, signpostedAs)
            if (shouldEncodeElementDefault(descriptor, 12) || reversedSignpostedAs != "") encodeStringElement(descriptor, 12, reversedSignpostedAs)
        }

        endStructure(descriptor)
    }

    /**
     * The 0 and false starting values are placeholders only. A field whose mask bit stays clear
     * takes its default when PathWay is built.
     */
    override fun deserialize(decoder: Decoder) = with(decoder.beginStructure(descriptor)) {
        var id: String? = null
        var name: String? = null
        var accessPoint: AccessPoint? = null
        // The booleans need no mask check: their starting false is passed straight to PathWay,
        // giving false for an absent flag.
        var isEntrance  = false
        var isExit  = false
        var length: Int  = 0
        var traversalTime  = 0
        var pathwayMode  = 0
        var stairCount  = 0
        var maxSlope  = 0
        var minWidth  = 0
        var signpostedAs: String? = null
        var reversedSignpostedAs: String? = null
        // Bit n is set once element n has been read; unset elements take their defaults.
        var bitMask = 0
        when {
            decodeSequentially() -> {
                id = decodeStringElement(descriptor,0)
                name = decodeStringElement(descriptor,1)
                accessPoint = decodeNullableSerializableElement(descriptor,2, AccessPointSerializer)
                isEntrance = decodeBooleanElement(descriptor,3)
                isExit = decodeBooleanElement(descriptor,4)
                length = decodeIntElement(descriptor,5)
                traversalTime = decodeIntElement(descriptor,6)
                pathwayMode = decodeIntElement(descriptor,7)
                stairCount = decodeIntElement(descriptor,8)
                maxSlope = decodeIntElement(descriptor,9)
                minWidth = decodeIntElement(descriptor,10)
                signpostedAs = decodeStringElement(descriptor,11)
                reversedSignpostedAs = decodeStringElement(descriptor,12)
                // Thirteen set bits, one per element, so every decoded integer is kept in the
                // final mapping.
                bitMask = 0b1111111111111
            }
            else -> mainLoop@ while (true) {
                // Elements may arrive in any order. Each case stores its value and sets bit n (1
                // shl n) for index n. Any index outside 0 to 12 ends decoding with
                // UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@mainLoop
                    0 -> {
                        id = decodeStringElement(descriptor,0)
                        bitMask = bitMask or 0b1
                    }
                    1 -> {
                        name = decodeStringElement(descriptor,1)
                        bitMask = bitMask or 0b10
                    }
                    2 -> {
                        // The access point read so far is passed as the previous value, so a
                        // repeated key hands the earlier object to the decoder.
                        accessPoint = decodeNullableSerializableElement(descriptor,2, AccessPointSerializer, accessPoint)
                        bitMask = bitMask or 0b100
                    }
                    3 -> {
                        isEntrance = decodeBooleanElement(descriptor,3)
                        bitMask = bitMask or 0b1000
                    }
                    4 -> {
                        isExit = decodeBooleanElement(descriptor,4)
                        bitMask = bitMask or 0b10000
                    }
                    5 -> {
                        // Bit 5 (0b100000, decimal 32) marks length as present, and it is the bit
                        // the final mapping tests for it.
                        length = decodeIntElement(descriptor,5)
                        bitMask = bitMask or 0b100000
                    }
                    6 -> {
                        traversalTime = decodeIntElement(descriptor,6)
                        bitMask = bitMask or 0b1000000
                    }
                    7 -> {
                        pathwayMode = decodeIntElement(descriptor,7)
                        bitMask = bitMask or 0b10000000
                    }
                    8 -> {
                        stairCount = decodeIntElement(descriptor,8)
                        bitMask = bitMask or 0b100000000
                    }
                    9 -> {
                        maxSlope = decodeIntElement(descriptor,9)
                        bitMask = bitMask or 0b1000000000
                    }
                    10 -> {
                        minWidth = decodeIntElement(descriptor,10)
                        bitMask = bitMask or 0b10000000000
                    }
                    11 -> {
                        signpostedAs = decodeStringElement(descriptor,11)
                        bitMask = bitMask or 0b100000000000
                    }
                    12 -> {
                        reversedSignpostedAs = decodeStringElement(descriptor,12)
                        bitMask = bitMask or 0b1000000000000
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the structure opened by beginStructure after either decoding path finishes and
        // before PathWay is built.
        endStructure(descriptor)
        // Arguments follow descriptor index order. Swapping two Int arguments would still compile
        // but silently exchange their fields.
        PathWay(
            id ?: "",
            name ?: "",
            accessPoint,
            isEntrance,
            isExit,
            if (bitMask and 0b100000 != 0) length else -1,
            if (bitMask and 0b1000000 != 0) traversalTime else -1,
            if (bitMask and 0b10000000 != 0) pathwayMode else -1,
            if (bitMask and 0b100000000 != 0) stairCount else -1,
            if (bitMask and 0b1000000000 != 0) maxSlope else -1,
            if (bitMask and 0b10000000000 != 0) minWidth else -1,
            signpostedAs ?: "",
            reversedSignpostedAs ?: ""
        )
    }
}
