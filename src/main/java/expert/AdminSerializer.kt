/*
 * Converts Admin values to and from a structure of seven named elements, using whatever Encoder or
 * Decoder the format supplies. The descriptor fixes each element's name and index.
 * childSerializers, serialize and deserialize all use those same indices 0 to 6 in the same order,
 * so adding or moving an element means changing all four together. Writing skips an element that
 * holds its default unless the encoder asks for defaults. Reading fills any absent element with
 * that same default, so an omitted element reads back unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package expert

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** Serializer for [Admin]. */
@OptIn(InternalSerializationApi::class)
object AdminSerializer : GeneratedSerializer<Admin> {
  /**
   * Each of the seven elements is added with optional set to true, so a decoder accepts input that
   * lacks any of them. The order of these calls sets the index that every other member uses.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Admin", this, 7).apply {
      addElement("id", true)
      addElement("name", true)
      addElement("zip_code", true)
      addElement("level", true)
      addElement("label", true)
      addElement("insee", true)
      addElement("coord", true)
  }

  /**
   * Per-index serializers in descriptor order: level is the only Int, and coord is the only
   * element whose value may be null.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer(),
    String.serializer(),
    String.serializer(),
    Int.serializer(),
    String.serializer(),
    String.serializer(),
    Coord.serializer().nullable
  )

  /**
   * An element is written only when the encoder requests defaults or the value differs from
   * Admin's default: the empty string for the texts, -1 for level and null for coord. For example,
   * level 3 is written at index 3, while level -1 is left out unless defaults are requested.
   */
  override fun serialize(encoder: Encoder, value: Admin) {
    val output = encoder.beginStructure(descriptor)
    if (output.shouldEncodeElementDefault(descriptor, 0)   || value.id != "")   
      output.encodeStringElement(descriptor, 0, value.id)
    if (output.shouldEncodeElementDefault(descriptor, 1)   || value.name != "")   
      output.encodeStringElement(descriptor, 1, value.name)
    if (output.shouldEncodeElementDefault(descriptor, 2)   || value.zipCode != "")   
      output.encodeStringElement(descriptor, 2, value.zipCode)
    if (output.shouldEncodeElementDefault(descriptor, 3)   || value.level != -1)   
      output.encodeIntElement(descriptor, 3, value.level)
    if (output.shouldEncodeElementDefault(descriptor, 4)   || value.label != "")   
      output.encodeStringElement(descriptor, 4, value.label)
    if (output.shouldEncodeElementDefault(descriptor, 5)   || value.insee != "")   
      output.encodeStringElement(descriptor, 5, value.insee)
    if (output.shouldEncodeElementDefault(descriptor, 6)   || value.coord != null)   
      output.encodeNullableSerializableElement(descriptor, 6, Coord.serializer(), value.coord)
    output.endStructure(descriptor)
  }

  /**
   * Reads into nullable locals first, so an element that was absent can be told apart from one
   * that was read. Admin is then built once, after the structure is closed.
   */
  override fun deserialize(decoder: Decoder): Admin {
    val input = decoder.beginStructure(descriptor)
    // bit i is set once element i has been read
    var seen = 0
    var inputLocal_id: String? = null
    var inputLocal_name: String? = null
    var inputLocal_zipCode: String? = null
    var inputLocal_level: Int = 0
    var inputLocal_label: String? = null
    var inputLocal_insee: String? = null
    var inputLocal_coord: Coord? = null

    // When the decoder reports that it will deliver every element in descriptor order, each index
    // is read directly with no lookup, and seen becomes 127, with all seven bits set.
    if (input.decodeSequentially()) {
      inputLocal_id = input.decodeStringElement(descriptor, 0)
      inputLocal_name = input.decodeStringElement(descriptor, 1)
      inputLocal_zipCode = input.decodeStringElement(descriptor, 2)
      inputLocal_level = input.decodeIntElement(descriptor, 3)
      inputLocal_label = input.decodeStringElement(descriptor, 4)
      inputLocal_insee = input.decodeStringElement(descriptor, 5)
      inputLocal_coord = input.decodeNullableSerializableElement(descriptor, 6, Coord.serializer()) 
      seen = 127
    } else {
    // Otherwise the decoder names each element as it meets it, in any order, until DECODE_DONE.
    // Any other index throws UnknownFieldException.
    mainLoop@ while (true) {
      when (val index = input.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> {
          break@mainLoop
        }
        0 -> {
            inputLocal_id = input.decodeStringElement(descriptor, 0)
            seen = seen or 1
        }
        1 -> {
            inputLocal_name = input.decodeStringElement(descriptor, 1)
            seen = seen or 2
        }
        2 -> {
            inputLocal_zipCode = input.decodeStringElement(descriptor, 2)
            seen = seen or 4
        }
        3 -> {
            inputLocal_level = input.decodeIntElement(descriptor, 3)
            seen = seen or 8
        }
        4 -> {
            inputLocal_label = input.decodeStringElement(descriptor, 4)
            seen = seen or 0x10
        }
        5 -> {
            inputLocal_insee = input.decodeStringElement(descriptor, 5)
            seen = seen or 0x20
        }
        6 -> {
            // Passes any coord already read as the previous value for the decoder to use.
            inputLocal_coord = input.decodeNullableSerializableElement(descriptor, 6, Coord.serializer(), inputLocal_coord) 
            seen = seen or 0x40
        }
        else -> throw UnknownFieldException(index)
      }
    }
    }
    // endStructure pairs with the beginStructure above. The level bit matters because an input
    // holding only level 0 gives seen 8, so level stays 0. Without bit 3, that read 0 would look
    // the same as a missing level, which must become -1.
    input.endStructure(descriptor)
    // seen tells arguments that were read from absent ones. Unread strings and coord are null
    // and an unread level is 0; each of those takes Admin's default.
    return Admin(
      inputLocal_id ?: "",
      inputLocal_name ?: "",
      inputLocal_zipCode ?: "",
      if (seen and 8 != 0) inputLocal_level else -1,
      inputLocal_label ?: "",
      inputLocal_insee ?: "",
      inputLocal_coord
    )
  }
  /**
   * This object takes no type parameters, so the interface default is kept.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
