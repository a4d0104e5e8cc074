/*
 * Converts AroundMeConfigIcons to and from a serialized object with one optional key, "aroundme",
 * which holds an AroundMeConfigSpecificIconsJsonEntity or null. The descriptor defines that single
 * element at index 0. deserialize reads it either in fixed order or through an index loop,
 * whichever the decoder supports. serialize writes it back only when it is set or the format asks
 * for defaults, and an absent key decodes as a null specificIcons.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package aroundme.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object AroundMeConfigIconsJsonEntitySerializer : GeneratedSerializer<AroundMeConfigIcons> {
    /**
     * The element count (1) must equal the number of addElement calls, and each element's position
     * is the index that deserialize and serialize use for it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigIconsJsonEntity",
        this,
        1,
    ).apply {
        addElement("aroundme", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(AroundMeConfigSpecificIconsJsonEntity.serializer().nullable)

    override fun deserialize(decoder: Decoder): AroundMeConfigIcons {
        val dec = decoder.beginStructure(descriptor)
        var specificIcons: AroundMeConfigSpecificIconsJsonEntity? = null
        // Bit set of the elements that were read
        var index = 0
        // Decoders that promise every element in descriptor order take this branch; JSON instead
        // reports keys one by one through decodeElementIndex.
        if (dec.decodeSequentially()) {
            specificIcons = dec.decodeNullableSerializableElement(
                descriptor, 0, AroundMeConfigSpecificIconsJsonEntity.serializer(), null
            )
            index = 1
        } else {
            var continueLoop = true
            while (continueLoop) {
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> continueLoop = false
                    0 -> {
                        specificIcons = dec.decodeNullableSerializableElement(
                            descriptor, 0, AroundMeConfigSpecificIconsJsonEntity.serializer(), specificIcons
                        )
                        index = index or 1
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        dec.endStructure(descriptor)
        return AroundMeConfigIcons(specificIcons)
    }

    override fun serialize(encoder: Encoder, value: AroundMeConfigIcons) {
        val output = encoder.beginStructure(descriptor)
        // When defaults are not encoded, a null specificIcons is left out, giving {}, which reads
        // back as null.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.specificIcons != null) {
            output.encodeNullableSerializableElement(
                descriptor, 0, AroundMeConfigSpecificIconsJsonEntity.serializer(), value.specificIcons,
            )
        }
        output.endStructure(descriptor)
    }
}
