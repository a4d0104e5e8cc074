/*
 * Converts AroundMeParkAvailabilityDisplay to and from a structure with one optional nullable
 * Boolean element, "prm". The descriptor declares that element at index 0, childSerializers gives
 * its nullable Boolean serializer, and deserialize and serialize both reach it through that index.
 * Reading accepts the field in sequential or indexed mode, and writing omits a null prm unless the
 * encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package aroundme.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ParkAvailabilityDisplaySerializer : GeneratedSerializer<AroundMeParkAvailabilityDisplay> {

    /**
     * The third argument is the element count and must match the addElement calls; true marks
     * "prm" as optional, so input without it still decodes.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigSpecificFeaturesParkAvailabilityDisplayJsonEntity", this, 1)
            .apply {
                addElement("prm", true)
            }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Boolean.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): AroundMeParkAvailabilityDisplay {
        // Stays null when the input has no "prm" field, and that null becomes the built object's
        // value.
        var prmValue: Boolean? = null
        // Bit 0 is set once "prm" has been read
        var seenMask = 0
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        // In sequential mode the format delivers elements in descriptor order without indices, so
        // element 0 is read once directly.
        if (composite.decodeSequentially()) {
            prmValue = composite.decodeNullableSerializableElement(descriptor, 0, Boolean.serializer(), prmValue)
            seenMask = 1
        }
        else {
            var loop = true
            while (loop) {
                // Any index other than 0 or DECODE_DONE is rejected, so this when must grow along
                // with the descriptor.
                when (val i = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        prmValue = composite.decodeNullableSerializableElement(descriptor, 0, Boolean.serializer(), prmValue)
                        seenMask = 1
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        composite.endStructure(descriptor)
        return AroundMeParkAvailabilityDisplay(prmValue)
    }

    override fun serialize(encoder: Encoder, value: AroundMeParkAvailabilityDisplay) {
        val descriptor = this.descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        run {
            // With Json's default settings a null prm writes nothing, giving {}; an encoder that
            // encodes defaults writes "prm": null.
            if (composite.shouldEncodeElementDefault(descriptor, 0) || value.prm != null) {
                composite.encodeNullableSerializableElement(descriptor, 0, Boolean.serializer(), value.prm)
            }
        }
        composite.endStructure(descriptor)
    }
}
