/*
 * Converts Comment objects to and from any kotlinx.serialization format as a structure of two
 * strings, with index 0 for value and 1 for type. Decoding starts both as empty strings and
 * overwrites only the fields present in the input. Encoding omits a field equal to the empty
 * string unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Serializer for [Comment]; elements missing from the input keep their empty default.
 */
internal object CommentSerializer : GeneratedSerializer<Comment> {
  /**
   * Both elements are optional, so input lacking either one still decodes.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Comment", CommentSerializer, 2).apply {
    addElement("value", true)
    addElement("type", true)
  }
  /**
   * Both fields use the plain string serializer, matching the decodeStringElement calls below.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer)
  override fun deserialize(decoder: Decoder): Comment {
    val output = decoder.beginStructure(descriptor)
    var local0 = ""
    var local1 = ""
    // Sequential formats read both fields in index order; otherwise fields may arrive in any
    // order, and a repeated one keeps its last value.
    if (output.decodeSequentially()) {
      local0 = output.decodeStringElement(descriptor, 0)
      local1 = output.decodeStringElement(descriptor, 1)
    } else while(true) {
      when(val index = output.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break
        0 -> local0 = output.decodeStringElement(descriptor, 0)
        1 -> local1 = output.decodeStringElement(descriptor, 1)
        else -> throw UnknownFieldException(index)
      }
    }
    output.endStructure(descriptor)
    return Comment(
      local0,
      local1)
  }

  override fun serialize(encoder: Encoder, value: Comment) {
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    // For example, Comment("", "x") normally encodes only type.
    if (output.shouldEncodeElementDefault(descriptor, 0) || value.value != "") output.encodeStringElement(descriptor, 0, value.value)
    if (output.shouldEncodeElementDefault(descriptor, 1) || value.type != "") output.encodeStringElement(descriptor, 1, value.type)
    output.endStructure(descriptor)
  }
}
