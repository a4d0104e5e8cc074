/*
 * Converts JourneyConfigPhysicalJsonEntity to and from a structure with a required string "id" and
 * an optional string "name_res", which maps to the nameRes property. The file-level suppressions
 * let the code use library-internal types such as GeneratedSerializer and StringSerializer. Both
 * decode and encode open a structure on the descriptor, address each element by its index in that
 * descriptor, and close the structure. A missing name_res decodes to an empty string, and an empty
 * nameRes is left out on encode unless the format asks for defaults, so the value comes back the
 * same.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.journey.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object JourneyAreaSerializer : GeneratedSerializer<JourneyConfigPhysicalJsonEntity> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigPhysicalJsonEntity", this, 2).apply {
            addElement("id", isOptional = false)
            addElement("name_res", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,  // id
        StringSerializer,  // res
    )

    override fun deserialize(decoder: Decoder): JourneyConfigPhysicalJsonEntity {
        val descriptor = descriptor
        val decoder = decoder.beginStructure(descriptor)
        var id: String? = null
        var areaResourceName: String? = null

        // When the format reports sequential decoding, both elements are read in descriptor order
        // without looking up keys.
        if (decoder.decodeSequentially()) {
            id = decoder.decodeStringElement(descriptor, 0)
            areaResourceName = decoder.decodeStringElement(descriptor, 1)
        } else {
            var isRunning = true
            while (isRunning) {
                // In the keyed path, elements may come in any order, and a repeated key overwrites
                // the earlier value. An index outside 0..1 fails with UnknownFieldException.
                when (val index = decoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> isRunning = false
                    0 -> id = decoder.decodeStringElement(descriptor, 0)
                    1 -> areaResourceName = decoder.decodeStringElement(descriptor, 1)
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        decoder.endStructure(descriptor)

        // Only id is required, so a null here throws MissingFieldException naming the descriptor's
        // serial name. A null name falls back to "".
        return JourneyConfigPhysicalJsonEntity(
            id = id ?: throw MissingFieldException("id", descriptor.serialName),
            nameRes = areaResourceName ?: "",
        )
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigPhysicalJsonEntity) {
        val descriptor = descriptor
        val encoder = encoder.beginStructure(descriptor)
        val id = value.id
        val areaResourceName = value.nameRes

        encoder.encodeStringElement(descriptor, 0, id)

        // With nameRes "" and defaults not requested, the element is skipped, and decoding later
        // restores "". With nameRes "bus", it is always written.
        if (encoder.shouldEncodeElementDefault(descriptor, 1) || areaResourceName != "") {
            encoder.encodeStringElement(descriptor, 1, areaResourceName)
        }

        encoder.endStructure(descriptor)
    }
}
