/*
 * Converts DynamicSpeed to and from a structure with three optional elements: base_speed and
 * traffic_speed as floats, and geojson_offset as an int. The descriptor built in init lists those
 * elements in index order, and childSerializers, deserialize and serialize all depend on that same
 * order 0, 1, 2. Reading gathers the values along with a bitmask of which indices were present,
 * then hands both to the DynamicSpeed constructor. Writing leaves out any element equal to -1
 * unless the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object DynamicSpeedSerializer : GeneratedSerializer<DynamicSpeed> {
    override val descriptor: SerialDescriptor

    init {
        val serialClassDesc = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.DynamicSpeed", this, 3)
        // The true flag marks each element optional, so input may omit it without failing.
        serialClassDesc.addElement("base_speed", true)
        serialClassDesc.addElement("traffic_speed", true)
        serialClassDesc.addElement("geojson_offset", true)
        descriptor = serialClassDesc
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Array positions must match the element indices added in init.
        return arrayOf( /* [0] */FloatSerializer,
                /* [1] */FloatSerializer,
                /* [2] */IntSerializer)
    }

    override fun deserialize(decoder: Decoder): DynamicSpeed {
        lateinit var _result: DynamicSpeed
        // Bit n is set once element n is read; for example, input holding only base_speed and
        // geojson_offset ends with 1 or 4 = 5.
        var _bitMask0 = 0
        var baseSpeed = 0f
        var trafficSpeed = 0f
        var geojsonOffset = 0
        val _input = decoder.beginStructure(descriptor)
        // Sequential formats deliver every element in index order, so all three are read directly
        // and the mask is set to 7 without looping.
        if (_input.decodeSequentially()) {
            baseSpeed = _input.decodeFloatElement(descriptor, 0)
            trafficSpeed = _input.decodeFloatElement(descriptor, 1)
            geojsonOffset = _input.decodeIntElement(descriptor, 2)
            _bitMask0 = 7
        } else {
            // Otherwise elements may come in any order or be absent; the loop runs until
            // DECODE_DONE and rejects any index outside 0 to 2.
            _loop@ while (true) {
                when (val _idx = _input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@_loop
                    0 -> {
                        baseSpeed = _input.decodeFloatElement(descriptor, 0)
                        _bitMask0 = _bitMask0 or 1
                    }
                    1 -> {
                        trafficSpeed = _input.decodeFloatElement(descriptor, 1)
                        _bitMask0 = _bitMask0 or 2
                    }
                    2 -> {
                        geojsonOffset = _input.decodeIntElement(descriptor, 2)
                        _bitMask0 = _bitMask0 or 4
                    }
                    else -> {
                        throw UnknownFieldException(_idx)
                    }
                }
            }
        }
        // Pairs with the beginStructure call above, after all elements are read.
        _input.endStructure(descriptor)
        // Absent elements reach the constructor as 0 or 0f, together with the mask recording which
        // ones were actually read.
        _result = DynamicSpeed(_bitMask0, baseSpeed, trafficSpeed, geojsonOffset)
        return _result
    }

    override fun serialize(encoder: Encoder, value: DynamicSpeed) {
        val _refShouldEncode = encoder.beginStructure(descriptor)
        // An element equal to -1 is omitted unless the format asks for defaults to be written, so
        // a later read sees that element as absent.
        if (_refShouldEncode.shouldEncodeElementDefault(descriptor, 0) || value.baseSpeed != -1f) {
            _refShouldEncode.encodeFloatElement(descriptor, 0, value.baseSpeed)
        }
        if (_refShouldEncode.shouldEncodeElementDefault(descriptor, 1) || value.trafficSpeed != -1f) {
            _refShouldEncode.encodeFloatElement(descriptor, 1, value.trafficSpeed)
        }
        if (_refShouldEncode.shouldEncodeElementDefault(descriptor, 2) || value.geojsonOffset != -1) {
            _refShouldEncode.encodeIntElement(descriptor, 2, value.geojsonOffset)
        }
        _refShouldEncode.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }
}
