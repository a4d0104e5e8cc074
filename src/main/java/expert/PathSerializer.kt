/*
 * Reads and writes Path as an eight-element structure of ints, strings and a nullable Coord, keyed
 * by the snake_case names in the descriptor. deserialize fills local slots either straight through
 * in sequential mode or by key in any order, and records each element it saw in a bit mask. Absent
 * ints become -1, absent strings become an empty string, and an absent coordinate stays null.
 * serialize writes only the values that differ from those fallbacks unless the format asks for
 * defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object PathSerializer : GeneratedSerializer<Path> {
    /**
     * The element indices 0 to 7 fix the bit positions used below, from 0x1 for length to 0x80 for
     * via_uri, and every element is optional.
     */
    override val descriptor: SerialDescriptor = object : PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Path", this, 8) {
        init {
            addElement("length", true)
            addElement("name", true)
            addElement("duration", true)
            addElement("direction", true)
            addElement("id", true)
            addElement("instruction", true)
            addElement("instruction_start_coordinate", true)
            addElement("via_uri", true)
        }
    }

    /**
     * Entry i must serialize element i; index 6 is nullable because instruction_start_coordinate
     * may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            IntSerializer, StringSerializer, IntSerializer, IntSerializer, IntSerializer, StringSerializer, Coord.serializer().nullable, StringSerializer)
    }

    override fun deserialize(decoder: Decoder): Path {
        var _bitMask = 0
        val _input = decoder.beginStructure(descriptor)

        // These zeros are only placeholders. An element whose bit stays clear takes Path's default
        // instead.
        var _length: Int = 0
        var _name: String? = null
        var _duration: Int = 0
        var _direction: Int = 0
        var _id: Int = 0
        var _instruction: String? = null
        var _instructionstartcoordinate: Coord? = null
        var _viauri: String? = null

        // All eight elements arrive in order here, so every bit is set at once with 0xff.
        if (_input.decodeSequentially()) {
            _bitMask = 0xff
            _length = _input.decodeIntElement(descriptor, 0)
            _name = _input.decodeStringElement(descriptor, 1)

            _duration = _input.decodeIntElement(descriptor, 2)
            _direction = _input.decodeIntElement(descriptor, 3)
            _id = _input.decodeIntElement(descriptor, 4)
            _instruction = _input.decodeStringElement(descriptor, 5)
            _instructionstartcoordinate = _input.decodeNullableSerializableElement(descriptor, 6, Coord.serializer(), _instructionstartcoordinate)
            _viauri = _input.decodeStringElement(descriptor, 7)
        }
        else
        {

            // Keys may arrive in any order or not at all; each case decodes one element and sets
            // its bit, and an index outside 0 to 7 raises UnknownFieldException.
            loop@ while (true) {
                val _i = _input.decodeElementIndex(descriptor)
                when (_i) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        _length = _input.decodeIntElement(descriptor, 0)
                        _bitMask =  _bitMask or 0x1
                    }
                    1 -> {
                        // Strings need no bit check, because a null left after the loop already
                        // means the key never came, and it becomes an empty string.
                        _name = _input.decodeStringElement(descriptor, 1)
                        _bitMask =  _bitMask or 0x2
                    }
                    2 -> {
                        _duration = _input.decodeIntElement(descriptor, 2)
                        _bitMask =  _bitMask or 0x4
                    }
                    3 -> {
                        _direction = _input.decodeIntElement(descriptor, 3)
                        _bitMask =  _bitMask or 0x8
                    }
                    4 -> {
                        _id = _input.decodeIntElement(descriptor, 4)
                        _bitMask =  _bitMask or 0x10
                    }
                    5 -> {
                        _instruction = _input.decodeStringElement(descriptor, 5)
                        _bitMask =  _bitMask or 0x20
                    }
                    6 -> {
                        // An explicit null in the input is kept as null and still sets bit 0x40.
                        _instructionstartcoordinate = _input.decodeNullableSerializableElement(descriptor, 6, Coord.serializer(), _instructionstartcoordinate)
                        _bitMask =  _bitMask or 0x40
                    }
                    7 -> {
                        _viauri = _input.decodeStringElement(descriptor, 7)
                        _bitMask =  _bitMask or 0x80
                    }
                    else -> throw UnknownFieldException(_i)
                }
            }

        }

        _input.endStructure(descriptor)
        // Ints are checked against the mask rather than by value because 0 is a legitimate decoded
        // number. For example, input with only length 12 and name "A" leaves the mask at 0x3. That
        // gives length 12, name "A", a duration, direction and id of -1, an empty instruction and
        // via_uri, and a null coordinate.
        return Path(
            if (_bitMask and 0x1 != 0) _length else -1, _name ?: "",
            if (_bitMask and 0x4 != 0) _duration else -1, if (_bitMask and 0x8 != 0) _direction else -1,
            if (_bitMask and 0x10 != 0) _id else -1, _instruction ?: "", _instructionstartcoordinate, _viauri ?: ""
        )
    }

    override fun serialize(encoder: Encoder, value: Path) {
        val _output = encoder.beginStructure(descriptor)
        // A length of -1 is skipped on encode and reads back as -1 on decode, so an absent length
        // and -1 become the same value after a round trip.
        if (_output.shouldEncodeElementDefault(descriptor, 0) || value.length != -1) {
            _output.encodeIntElement(descriptor, 0, value.length)
        }
        if (_output.shouldEncodeElementDefault(descriptor, 1) || value.name != "") {
            _output.encodeStringElement(descriptor, 1, value.name)
        }
        if (_output.shouldEncodeElementDefault(descriptor, 2) || value.duration != -1) {
            _output.encodeIntElement(descriptor, 2, value.duration)
        }
        if (_output.shouldEncodeElementDefault(descriptor, 3) || value.direction != -1) {
            _output.encodeIntElement(descriptor, 3, value.direction)
        }
        if (_output.shouldEncodeElementDefault(descriptor, 4) || value.id != -1) {
            _output.encodeIntElement(descriptor, 4, value.id)
        }
        if (_output.shouldEncodeElementDefault(descriptor, 5) || value.instruction != "") {
            _output.encodeStringElement(descriptor, 5, value.instruction)
        }
        // The coordinate is written only when it is present or when defaults are requested; in the
        // latter case a null is encoded explicitly.
        if (_output.shouldEncodeElementDefault(descriptor, 6) || value.instructionStartCoordinate != null) {
            _output.encodeNullableSerializableElement(descriptor, 6, Coord.serializer(), value.instructionStartCoordinate)
        }
        if (_output.shouldEncodeElementDefault(descriptor, 7) || value.viaUri != "")
        {
            _output.encodeStringElement(descriptor, 7, value.viaUri)
        }

        _output.endStructure(descriptor)
    }
}
