/*
 * Serializes LinkSchema through kotlinx.serialization's internal generated-serializer classes,
 * which is why the file suppresses visibility checks and opts into InternalSerializationApi. Ten
 * elements are handled by fixed index, and the descriptor names, childSerializers order and the
 * index arguments in deserialize and serialize must all stay aligned. Decoding starts from
 * defaults and overwrites only the elements the decoder supplies. Encoding skips any element still
 * equal to its default unless the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object LinkSchemaSerializer : GeneratedSerializer<LinkSchema> {
  /**
   * The count 10 must equal the number of addElement calls. The true flag marks each element
   * optional, so input may omit it. "internal" and "comment_type" are the wire names for the
   * internal and commentType properties.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
    "com.garlato.landador.sdk.data.expert.LinkSchema", LinkSchemaSerializer, 10).apply {
    addElement("id", true)
    addElement("title", true)
    addElement("rel", true)
    addElement("templated", true)
    addElement("internal", true)
    addElement("type", true)
    addElement("href", true)
    addElement("value", true)
    addElement("category", true)
    addElement("comment_type", true)
  }

  /**
   * LinkSchema has no type parameters, so there are no serializers to supply.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf()

  /**
   * Positions match descriptor indices, so indices 3 and 4 (templated, internal) are the only
   * booleans.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer,
      StringSerializer, StringSerializer, BooleanSerializer, BooleanSerializer,
      StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer)

  override fun deserialize(decoder: Decoder): LinkSchema {
    val dec = decoder.beginStructure(descriptor)
    // Elements absent from the input keep these defaults
    var id: String = ""
    var title: String = ""
    var rel: String = ""
    var templated: Boolean = false
    var isInternal: Boolean = false
    var type: String = ""
    var href: String = ""
    var value: String = ""
    var category: String = ""
    var comment_type: String = ""
    // When the format guarantees all ten elements in index order, each is read directly without
    // asking for indices.
    if (dec.decodeSequentially()) {
      id = dec.decodeStringElement(descriptor,0)
      title = dec.decodeStringElement(descriptor,1)
      rel = dec.decodeStringElement(descriptor,2)
      templated = dec.decodeBooleanElement(descriptor,3)
      isInternal = dec.decodeBooleanElement(descriptor,4)
      type = dec.decodeStringElement(descriptor,5)
      href = dec.decodeStringElement(descriptor,6)
      value = dec.decodeStringElement(descriptor,7)
      category = dec.decodeStringElement(descriptor,8)
      comment_type = dec.decodeStringElement(descriptor,9)
    }
    else {
      loop@ while (true) {
        // Otherwise the decoder reports the index of each element it meets, in input order. A
        // repeated element overwrites the earlier value, DECODE_DONE ends the loop, and any index
        // outside 0–9 throws UnknownFieldException.
        when (val index = dec.decodeElementIndex(descriptor)) {
          CompositeDecoder.DECODE_DONE -> break@loop
          0 -> {
            id = dec.decodeStringElement(descriptor,0)
          }
          1 -> {
            title = dec.decodeStringElement(descriptor,1)
          }
          2 -> {
            rel = dec.decodeStringElement(descriptor,2)
          }
          3 -> {
            templated = dec.decodeBooleanElement(descriptor,3)
          }
          4 -> {
            isInternal = dec.decodeBooleanElement(descriptor,4)
          }
          5 -> {
            type = dec.decodeStringElement(descriptor,5)
          }
          6 -> {
            href = dec.decodeStringElement(descriptor,6)
          }
          7 -> {
            value = dec.decodeStringElement(descriptor,7)
          }
          8 -> {
            category = dec.decodeStringElement(descriptor,8)
          }
          9 -> {
            comment_type = dec.decodeStringElement(descriptor,9)
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    // Closes the structure opened above, so the decoder leaves the object before the result is
    // built.
    dec.endStructure(descriptor)
    // The local isInternal feeds the internal property, and comment_type feeds commentType.
    return LinkSchema(id=id,title=title,rel=rel,
        templated=templated,internal=isInternal,type=type,href=href,
        value=value,category=category,
        commentType=comment_type)
  }

  /**
   * Each element is written only if the encoder requests defaults or the value differs from its
   * default. For example, with an encoder that declines defaults, a link with only href set is
   * written as a single href element.
   */
  override fun serialize(encoder: Encoder, obj: LinkSchema) {
    val enc = encoder.beginStructure(descriptor)
    if (enc.shouldEncodeElementDefault(descriptor,0) || obj.id != "")
        enc.encodeStringElement(descriptor,0, obj.id)
    if (enc.shouldEncodeElementDefault(descriptor,1) || obj.title != "")
        enc.encodeStringElement(descriptor,1, obj.title)
    if (enc.shouldEncodeElementDefault(descriptor,2) || obj.rel != "")
        enc.encodeStringElement(descriptor,2, obj.rel)
    // Booleans default to false, so only a true templated or internal value is written when
    // defaults are declined.
    if (enc.shouldEncodeElementDefault(descriptor,3) || obj.templated)
        enc.encodeBooleanElement(descriptor,3, obj.templated)
    if (enc.shouldEncodeElementDefault(descriptor,4) || obj.internal)
        enc.encodeBooleanElement(descriptor,4, obj.internal)
    if (enc.shouldEncodeElementDefault(descriptor,5) || obj.type != "")
        enc.encodeStringElement(descriptor,5, obj.type)
    if (enc.shouldEncodeElementDefault(descriptor,6) || obj.href != "")
        enc.encodeStringElement(descriptor,6, obj.href)
    if (enc.shouldEncodeElementDefault(descriptor,7) || obj.value != "")
        enc.encodeStringElement(descriptor,7, obj.value)
    if (enc.shouldEncodeElementDefault(descriptor,8) || obj.category != "")
        enc.encodeStringElement(descriptor,8, obj.category)
    if (enc.shouldEncodeElementDefault(descriptor,9) || obj.commentType != "")
        enc.encodeStringElement(descriptor,9, obj.commentType)
    enc.endStructure(descriptor)
  }
}
