/*
 * Converts AroundMeConfigTransportCategory to and from a serialized object with five keys:
 * modules, name_res and selected are required, while icon_res and modes are optional. deserialize
 * records each element read as a bit in a mask. After closing the structure, it fails with
 * MissingFieldException naming each required key that was absent. A missing icon_res becomes an
 * empty string and a missing modes becomes null, and serialize leaves both out again at those
 * values unless the format encodes defaults.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package aroundme.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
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
object AroundMeConfigTransportCategoryJsonEntitySerializer : GeneratedSerializer<AroundMeConfigTransportCategory> {
    /**
     * isOptional = false marks elements 0, 2 and 3, the same ones the mask check in deserialize
     * requires; changing one without the other lets a missing key through or rejects an optional
     * one.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigTransportCategoryJsonEntity",
        this,
        5,
    ).apply {
        addElement("modules", isOptional = false)
        addElement("icon_res", isOptional = true)
        addElement("name_res", isOptional = false)
        addElement("selected", isOptional = false)
        addElement("modes", isOptional = true)
    }

    /**
     * Entries follow element order; modes is nullable here, so an explicit null is accepted, while
     * modules is not.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = AroundMeConfigTransportCategory.lazySerializers
        return arrayOf(
            lazySerializers[0].value,
            String.serializer(),
            String.serializer(),
            Boolean.serializer(),
            lazySerializers[4].value.nullable,
        )
    }

    override fun deserialize(decoder: Decoder): AroundMeConfigTransportCategory {
        val dec = decoder.beginStructure(descriptor)
        val lazySerializers = AroundMeConfigTransportCategory.lazySerializers
        var modules: List<String>? = null
        var iconRes: String? = null
        var nameRes: String? = null
        // selected has no null state, so only the mask, not its value, shows whether the key was
        // present.
        var selected = false
        var modes: List<String>? = null
        // Bit set of the elements that were read
        var index = 0
        // Sequential decoders supply all five elements, so index is set to 31, all five bits, and
        // the required-key check passes.
        if (dec.decodeSequentially()) {
            modules = dec.decodeSerializableElement(
                descriptor, 0, lazySerializers[0].value, null
            ) as List<String>
            // icon_res is read as a plain string here; only the loop branch can leave iconRes
            // null.
            iconRes = dec.decodeStringElement(descriptor, 1)
            nameRes = dec.decodeStringElement(descriptor, 2)
            selected = dec.decodeBooleanElement(descriptor, 3)
            modes = dec.decodeNullableSerializableElement(
                descriptor, 4, lazySerializers[4].value, null
            ) as List<String>?
            index = 31
        } else {
            var continueLoop = true
            while (continueLoop) {
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> continueLoop = false
                    0 -> {
                        modules = dec.decodeSerializableElement(
                            descriptor, 0, lazySerializers[0].value, modules
                        ) as List<String>
                        index = index or 1
                    }
                    1 -> {
                        iconRes = dec.decodeStringElement(descriptor, 1)
                        index = index or 2
                    }
                    2 -> {
                        nameRes = dec.decodeStringElement(descriptor, 2)
                        index = index or 4
                    }
                    3 -> {
                        selected = dec.decodeBooleanElement(descriptor, 3)
                        index = index or 8
                    }
                    4 -> {
                        modes = dec.decodeNullableSerializableElement(
                            descriptor, 4, lazySerializers[4].value, modes
                        ) as List<String>?
                        index = index or 16
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // For example, input with modules and selected but no name_res leaves index = 1 or 8 = 9;
        // 9 and 13 is 9, not 13, so the filter keeps only element 2 and the exception names
        // name_res.
        dec.endStructure(descriptor)
        // Missing required elements show up as clear bits (1, 4 or 8) in the mask.
        if (index and 13 != 13) throw MissingFieldException(
            listOf(0, 2, 3).filter { index and (1 shl it) == 0 }.map { descriptor.getElementName(it) }, descriptor.serialName
        )
        // After the check, modules and nameRes hold values read from input, and iconRes falls back
        // to "" when its key was absent.
        @Suppress("UNCHECKED_CAST")
        return AroundMeConfigTransportCategory(modules!!, iconRes ?: "", nameRes!!, selected, modes)
    }

    override fun serialize(encoder: Encoder, value: AroundMeConfigTransportCategory) {
        val output = encoder.beginStructure(descriptor)
        val lazySerializers = AroundMeConfigTransportCategory.lazySerializers
        // modules, name_res and selected are always written, matching their required status on
        // input.
        output.encodeSerializableElement(
            descriptor, 0, lazySerializers[0].value, value.modules
        )
        // An empty iconRes is omitted unless defaults are encoded, so "" and a missing key
        // round-trip to the same value.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.iconRes != "") {
            output.encodeStringElement(descriptor, 1, value.iconRes)
        }
        output.encodeStringElement(descriptor, 2, value.nameRes)
        output.encodeBooleanElement(descriptor, 3, value.isSelected)
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.modes != null) {
            output.encodeNullableSerializableElement(
                descriptor, 4, lazySerializers[4].value, value.modes
            )
        }
        output.endStructure(descriptor)
    }
}
