/*
 * Hand-written kotlinx.serialization serializer that converts AroundMeConfigProviderJsonEntity to
 * and from a structure of three required strings: icon_res, provider_id and type_id. The
 * descriptor fixes the element indices 0 to 2, and deserialize and serialize both rely on that
 * order. Deserialization reads the elements in fixed order when the decoder allows it. Otherwise
 * it loops over the element indices and records each field it sees in a bitmask. Once the
 * structure has ended, any missing field raises a missing-field exception.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package aroundme.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object AroundMeConfigProviderSerializer: GeneratedSerializer<AroundMeConfigProviderJsonEntity> {
    /**
     * Element indices follow addElement order: 0 is icon_res, 1 is provider_id and 2 is type_id,
     * and false marks each one as non-optional.
     */
    override val descriptor: SerialDescriptor = object: PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigProviderJsonEntity", this,3) {
        init {
            addElement("icon_res",false)
            addElement("provider_id", false)
            addElement("type_id", false)
        }
    }

    /**
     * These are listed in the same index order as the descriptor elements, and all three are
     * strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(),
        String.serializer(),
        String.serializer())

    override fun deserialize(decoder: Decoder): AroundMeConfigProviderJsonEntity {
        val dec = decoder.beginStructure(descriptor)
        var index: Int
        // One bit per decoded element; all three elements are required
        var mask = 0
        var sIconRes: String? = null
        var sProviderId: String? = null
        var sTypeId: String? = null

        // This is true only for decoders that promise every element in index order, so no index
        // lookup is needed.
        val isLoop = dec.decodeSequentially()
        if (isLoop) {
            sIconRes = dec.decodeStringElement(descriptor,0)
            sProviderId = dec.decodeStringElement(descriptor,1)
            sTypeId = dec.decodeStringElement(descriptor,2)
            mask = 7
        } else {
            while (true) {
                index = dec.decodeElementIndex(descriptor)
                when(index) {
                    0 -> {
                        sIconRes = dec.decodeStringElement(descriptor,0)
                        mask = mask or 1
                    }
                    1 -> {
                        sProviderId = dec.decodeStringElement(descriptor,1)
                        mask = mask or 2
                    }
                    2 -> {
                        sTypeId = dec.decodeStringElement(descriptor,2)
                        mask = mask or 4
                    }
                    // DECODE_DONE ends the loop, and any other index not matched above throws
                    // UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> break
                    else ->throw UnknownFieldException(index)
                }
            }
        }

        dec.endStructure(descriptor)
        // Example: if only icon_res and type_id arrived, mask is 1 or 4 = 5, not 7, so provider_id
        // is reported missing.
        if (mask != 7) {
            throwMissingFieldException(mask, 7, descriptor)
        }
        // The !! assertions cannot fail here, because a mask of 7 means each of the three
        // variables was assigned.
        return AroundMeConfigProviderJsonEntity(sIconRes!!, sProviderId!!, sTypeId!!)
    }

    /**
     * Writes all three fields in descriptor index order, and since none is optional, every field
     * is always emitted.
     */
    override fun serialize(encoder: Encoder, value: AroundMeConfigProviderJsonEntity) {
        val comp = encoder.beginStructure(descriptor)
        comp.encodeStringElement(descriptor,0,value.iconRes)
        comp.encodeStringElement(descriptor,1,value.providerId)
        comp.encodeStringElement(descriptor,2,value.typeId)
        comp.endStructure(descriptor)
    }
}
