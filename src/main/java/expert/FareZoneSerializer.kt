/*
 * Converts FareZone to and from a structure with a single optional string element, name. Reading
 * accepts input with or without name and maps a missing name to the empty string. Writing omits an
 * empty name unless the encoder is set to write defaults. Any element index other than 0 makes
 * decoding fail with UnknownFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object FareZoneSerializer : GeneratedSerializer<FareZone> {
    override val descriptor: SerialDescriptor

    init {
        val serialClassDesc = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.FareZone", this, 1)
        serialClassDesc.addElement("name", true)
        descriptor = serialClassDesc
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf( /* [0] */StringSerializer)
    }

    override fun deserialize(decoder: Decoder): FareZone {
        lateinit var _result: FareZone
        // Bit 0 records whether name was read. If it stays 0, name stays null and FareZone gets
        // its default "".
        var _bitMask0 = 0
        var name: String? = null
        val _input = decoder.beginStructure(descriptor)
        // Sequential formats supply the one element directly, so it is read without consulting
        // decodeElementIndex.
        if (_input.decodeSequentially()) {
            name = _input.decodeStringElement(descriptor, 0)
            _bitMask0 = 1
        } else {
            // Repeats until DECODE_DONE; if name appears more than once, the last value read is
            // kept.
            _loop@ while (true) {
                when (val _idx = _input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@_loop
                    0 -> {
                        name = _input.decodeStringElement(descriptor, 0)
                        _bitMask0 = _bitMask0 or 1
                    }
                    else -> {
                        throw UnknownFieldException(_idx)
                    }
                }
            }
        }
        _input.endStructure(descriptor)
        // Only name reaches the constructor; for example, {} decodes to FareZone("") and
        // {"name":"A"} decodes to FareZone("A").
        _result = FareZone(name ?: "")
        return _result
    }

    override fun serialize(encoder: Encoder, value: FareZone) {
        val _refShouldEncode = encoder.beginStructure(descriptor)
        // Skipping the empty name still round-trips, because {} decodes back to "" through the
        // fallback in deserialize.
        if (_refShouldEncode.shouldEncodeElementDefault(descriptor, 0) || value.name != "") {
            _refShouldEncode.encodeStringElement(descriptor, 0, value.name)
        }
        _refShouldEncode.endStructure(descriptor)
    }

    /**
     * FareZone takes no type parameters, so the interface default is kept.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }
}
