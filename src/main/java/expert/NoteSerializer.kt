/*
 * Reads and writes Note as a five-element structure: id, type, value, an optional NoteCategory and
 * comment_type. The element indices fixed by the descriptor drive both directions and match the
 * order of childSerializers. deserialize accepts elements in any order, or all in sequence when
 * the format allows. It fills absent strings with an empty string and an absent category with
 * null. serialize writes each element only when it differs from that empty value or the format
 * requests defaults, so omitted elements come back as the same empty values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object NoteSerializer : GeneratedSerializer<Note> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Note", this, 5).apply {
            addElement("id", true)
            addElement("type", true)
            addElement("value", true)
            addElement("category", true)
            // The serial name comment_type corresponds to the commentType property that serialize
            // reads; all five elements are flagged optional.
            addElement("comment_type", true)
        }

    /**
     * Index 3 is the NoteCategory serializer that Note declares for category, wrapped as nullable
     * so an explicit null can be read and written.
     */
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        StringSerializer,
        NoteCategory.serializer().nullable,
        StringSerializer
    )

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): Note {
        val dec = decoder.beginStructure(descriptor)
        var id: String? = null
        var type: String? = null
        var value: String? = null
        var category: NoteCategory? = null
        var comment_type: String? = null
        // Bit mask of the elements present in the input
        var seen = 0
        // In sequential mode all five elements are read in index order and the mask becomes 31,
        // that is 1+2+4+8+16.
        if (dec.decodeSequentially()) {
            id = dec.decodeStringElement(descriptor, 0)
            type = dec.decodeStringElement(descriptor, 1)
            value = dec.decodeStringElement(descriptor, 2)
            // The current category, still null here, is passed as the previous value for the
            // element; an explicit null in the input yields null.
            category = dec.decodeNullableSerializableElement(
                descriptor, 3, NoteCategory.serializer(), category
            )
            comment_type = dec.decodeStringElement(descriptor, 4)
            seen = 31
        } else {
            var loop = true
            while (loop) {
                // Each element sets its own bit: id 1, type 2, value 4, category 8, comment_type
                // 16; a repeated element overwrites the earlier one and any other index throws
                // UnknownFieldException.
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        id = dec.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        type = dec.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        value = dec.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        // decodeNullableSerializableElement handles the null marker itself, so the
                        // plain NoteCategory serializer is passed rather than the nullable one
                        // from childSerializers.
                        category = dec.decodeNullableSerializableElement(
                            descriptor, 3, NoteCategory.serializer(), category
                        )
                        seen = seen or 8
                    }
                    4 -> {
                        comment_type = dec.decodeStringElement(descriptor, 4)
                        seen = seen or 16
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // endStructure runs after the last element so the decoder can close the structure before
        // Note is built; a category that never appeared stays null.
        dec.endStructure(descriptor)
        // Missing elements take Note's defaults
        return Note(
            id ?: "",
            type ?: "",
            value ?: "",
            category,
            comment_type ?: ""
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: Note) {
        val enc = encoder.beginStructure(descriptor)
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.id != "") {
            enc.encodeStringElement(descriptor, 0, value.id)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.type != "") {
            enc.encodeStringElement(descriptor, 1, value.type)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.value != "") {
            enc.encodeStringElement(descriptor, 2, value.value)
        }
        // A null category is skipped by default; when the format requests defaults,
        // encodeNullableSerializableElement writes an explicit null instead.
        if (enc.shouldEncodeElementDefault(descriptor, 3) || value.category != null) {
            enc.encodeNullableSerializableElement(
                descriptor, 3, NoteCategory.serializer(), value.category
            )
        }
        // Example: commentType = "" with defaults off omits comment_type, and deserialize turns
        // its absence back into "".
        if (enc.shouldEncodeElementDefault(descriptor, 4) || value.commentType != "") {
            enc.encodeStringElement(descriptor, 4, value.commentType)
        }
        enc.endStructure(descriptor)
    }
}
