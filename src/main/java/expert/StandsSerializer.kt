/*
 * Converts Stands to and from a four-element structure of three Int counts and a nullable status
 * under snake_case keys. The descriptor fixes element indices 0 to 3, and childSerializers,
 * serialize and deserialize must all keep that order. Writing skips an Int equal to -1 and a null
 * status unless the format asks for defaults. Reading records in a bit mask which elements
 * appeared and hands that mask to the Stands constructor ahead of the values.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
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

object StandsSerializer : GeneratedSerializer<Stands> {
    @Suppress("UNCHECKED_CAST")
    private val statusSerializer get() = Stands.childSerializers[3].value as KSerializer<StandsStatus>

    /**
     * All four elements are added as optional, so a format may omit any of them; the order of
     * addElement calls gives indices 0 to 3.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Stands", this, 4).apply {
        addElement("available_places", true)
        addElement("available_bikes", true)
        addElement("total_stands", true)
        addElement("status", true)
    }
    /**
     * These are the element serializers in descriptor index order; status is wrapped as nullable
     * to match its nullable value.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            IntSerializer,
            IntSerializer,
            IntSerializer,
            statusSerializer.nullable
    )
    override fun serialize(encoder: Encoder, value: Stands) {
        val output = encoder.beginStructure(descriptor)
        // Example: availablePlaces = -1 with shouldEncodeElementDefault false leaves
        // available_places out entirely, while a value of 0 is written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.availablePlaces != -1) {
            output.encodeIntElement(descriptor, 0, value.availablePlaces)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.availableBikes != -1) {
            output.encodeIntElement(descriptor, 1, value.availableBikes)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.totalStands != -1) {
            output.encodeIntElement(descriptor, 2, value.totalStands)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.status != null) {
            output.encodeNullableSerializableElement(descriptor, 3, statusSerializer, value.status)
        }
        // endStructure closes the structure opened by beginStructure and must run after every
        // element write.
        output.endStructure(descriptor)
    }
    override fun deserialize(decoder: Decoder): Stands {
        val input = decoder.beginStructure(descriptor)
        // one bit per element that was present in the input
        var bitMask = 0
        // An element absent from the input leaves its local at 0, or null for status, and its bit
        // clear.
        var availablePlaces = 0
        var availableBikes = 0
        var totalStands = 0
        var status: StandsStatus? = null
        // In sequential mode the format supplies every element in index order, so all four are
        // read without asking for indices and the mask ends at 15.
        if (input.decodeSequentially()) {
            availablePlaces = input.decodeIntElement(descriptor, 0)
            bitMask = bitMask or 1
            availableBikes = input.decodeIntElement(descriptor, 1)
            bitMask = bitMask or 2
            totalStands = input.decodeIntElement(descriptor, 2)
            bitMask = bitMask or 4
            status = input.decodeNullableSerializableElement(descriptor, 3, statusSerializer, status)
            bitMask = bitMask or 8
        } else {
            // Any index outside 0 to 3 ends decoding with UnknownFieldException carrying that
            // index.
            var index = 0
            loop@while (true) {
                // Each call returns the next element's index or DECODE_DONE. A repeated key
                // overwrites the earlier value, and status passes its current value in as the old
                // value.
                when (input.decodeElementIndex(descriptor).also { index = it }) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        availablePlaces = input.decodeIntElement(descriptor, 0)
                        bitMask = bitMask or 1
                    }
                    1 -> {
                        availableBikes = input.decodeIntElement(descriptor, 1)
                        bitMask = bitMask or 2
                    }
                    2 -> {
                        totalStands = input.decodeIntElement(descriptor, 2)
                        bitMask = bitMask or 4
                    }
                    3 -> {
                        status = input.decodeNullableSerializableElement(descriptor, 3, statusSerializer, status)
                        bitMask = bitMask or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Example: input holding only total_stands 5 gives mask 4 and Stands(4, 0, 0, 5, null).
        return Stands(
             bitMask,
             availablePlaces,
             availableBikes,
             totalStands, status
        )
    }
}
