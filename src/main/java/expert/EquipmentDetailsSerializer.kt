/*
 * Converts EquipmentDetails values to and from a structure of four named elements: two strings and
 * two nullable objects. The descriptor fixes the names and indices 0 to 3, which childSerializers,
 * serialize and deserialize all follow in the same order. Every element is optional. Writing omits
 * those holding their defaults unless the encoder asks for defaults, and reading puts those
 * defaults back for anything absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package expert

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** Serializer for [EquipmentDetails]. */
@OptIn(InternalSerializationApi::class)
object EquipmentDetailsSerializer : GeneratedSerializer<EquipmentDetails> {
  /**
   * All four elements are added as optional, so input holding none of them still decodes, to an
   * EquipmentDetails with every default.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.EquipmentDetails", this, 4).apply {
      addElement("id", true)
      addElement("name", true)
      addElement("embedded_type", true)
      addElement("current_availability", true)
  }

  /**
   * embedded_type takes the EmbeddedType2 serializer EquipmentDetails declares and is made
   * nullable here, since the element may hold null.
   */
  @Suppress("UNCHECKED_CAST")
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer(),
    String.serializer(),
    EmbeddedType2.serializer().nullable,
    CurrentAvailabilitySerializer.nullable
  )

  /**
   * Writes id and name when not empty, and embedded_type and current_availability when not null,
   * or any of them when the encoder requests defaults. An empty id with defaults off is left out
   * and reads back as the empty string.
   */
  @Suppress("UNCHECKED_CAST")
  override fun serialize(encoder: Encoder, value: EquipmentDetails) {
    val output = encoder.beginStructure(descriptor)
    if (output.shouldEncodeElementDefault(descriptor, 0)   || value.id != "")   
      output.encodeStringElement(descriptor, 0, value.id)
    if (output.shouldEncodeElementDefault(descriptor, 1)   || value.name != "")   
      output.encodeStringElement(descriptor, 1, value.name)
    // The nullable element call takes the plain EmbeddedType2 serializer and handles a null value
    // itself.
    if (output.shouldEncodeElementDefault(descriptor, 2)   || value.embeddedType != null)   
      output.encodeNullableSerializableElement(descriptor, 2, EmbeddedType2.serializer(), value.embeddedType)
    if (output.shouldEncodeElementDefault(descriptor, 3)   || value.currentAvailability != null)   
      output.encodeNullableSerializableElement(descriptor, 3, CurrentAvailabilitySerializer, value.currentAvailability)
    output.endStructure(descriptor)
  }

  /**
   * Reads into nullable locals, marks each element read in seen, then builds EquipmentDetails
   * after the structure is closed.
   */
  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder): EquipmentDetails {
    val input = decoder.beginStructure(descriptor)
    // bit i is set once element i has been read
    var seen = 0
    var inputLocal_id: String? = null
    var inputLocal_name: String? = null
    var inputLocal_embeddedType: EmbeddedType2? = null
    var inputLocal_currentAvailability: CurrentAvailability? = null

    // When the decoder delivers every element in descriptor order, all four are read directly, and
    // seen becomes 15, with four bits set.
    if (input.decodeSequentially()) {
      inputLocal_id = input.decodeStringElement(descriptor, 0)
      inputLocal_name = input.decodeStringElement(descriptor, 1)
      inputLocal_embeddedType = input.decodeNullableSerializableElement(descriptor, 2, EmbeddedType2.serializer()) 
      inputLocal_currentAvailability = input.decodeNullableSerializableElement(descriptor, 3, CurrentAvailabilitySerializer) 
      seen = 15
    } else {
    // Otherwise elements arrive by index in any order until DECODE_DONE. An index outside 0 to 3
    // throws UnknownFieldException.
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
            // Passes any embedded type already read as the previous value for the decoder to use
            // if the element appears again.
            inputLocal_embeddedType = input.decodeNullableSerializableElement(descriptor, 2, EmbeddedType2.serializer(), inputLocal_embeddedType) 
            seen = seen or 4
        }
        3 -> {
            inputLocal_currentAvailability = input.decodeNullableSerializableElement(descriptor, 3, CurrentAvailabilitySerializer, inputLocal_currentAvailability) 
            seen = seen or 8
        }
        else -> throw UnknownFieldException(index)
      }
    }
    }
    // endStructure pairs with beginStructure. For example, input holding only name "x" yields id
    // "", name "x" and both nullable elements null.
    input.endStructure(descriptor)
    // seen tells which of the four elements were read. Unread ones are null here and take
    // EquipmentDetails' defaults.
    return EquipmentDetails(
      inputLocal_id ?: "",
      inputLocal_name ?: "",
      inputLocal_embeddedType,
      inputLocal_currentAvailability
    )
  }
  /**
   * This object takes no type parameters, so the interface default is kept.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
