/*
 * Converts JourneyConfigSpecificColorsOriginJsonEntity to and from a structure with one optional
 * string element, "icon", at index 0. If icon is absent, it decodes to the empty string. An empty
 * icon is omitted on encode unless defaults are requested, so the two directions agree.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.journey.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object JourneyConfigSpecificColorsOriginJsonEntitySerializer :
    GeneratedSerializer<JourneyConfigSpecificColorsOriginJsonEntity> {

    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificColorsOriginJsonEntity",
            this,
            1
        )
        // Optional, so input without icon is accepted and keeps the default set in deserialize.
        serialDescriptor.addElement("icon", isOptional = true)

        descriptor = serialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer())
    }

    override fun deserialize(decoder: Decoder): JourneyConfigSpecificColorsOriginJsonEntity {
        // Starts empty so an object without icon decodes to that default.
        var local3: String = ""
        var index: Int
        var seen: Int
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        val decoder2 = descriptor
        // Sequential mode reads index 0 directly as a string.
        if (input.decodeSequentially()) {
            local3 = input.decodeStringElement(decoder2, 0)
            seen = 1
        } else {
            seen = 0
            loop@ while (true) {
                // Loops until -1; any index other than 0 throws UnknownFieldException.
                index = input.decodeElementIndex(decoder2)
                when (index) {
                    -1 -> break@loop
                    0 -> {
                        local3 = input.decodeStringElement(decoder2, 0)
                        seen = seen or 1
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // No missing-field check follows because icon is optional.
        input.endStructure(descriptor)
        return JourneyConfigSpecificColorsOriginJsonEntity(
            icon = local3
        )
    }

    override fun serialize(
        encoder: Encoder,
        value: JourneyConfigSpecificColorsOriginJsonEntity
    ) {
        val output = encoder.beginStructure(descriptor)
        val serialDesc = descriptor
        // For example, with a Json encoder at default settings an empty icon yields {} while icon
        // "pin" yields {"icon":"pin"}.
        if (output.shouldEncodeElementDefault(
                serialDesc,
                0
            ) || value.icon != ""
        ) {
            output.encodeStringElement(serialDesc, 0, value.icon)
        }
        output.endStructure(descriptor)
    }

}
