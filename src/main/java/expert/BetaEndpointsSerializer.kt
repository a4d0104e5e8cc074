/*
 * Hand-written kotlinx serializer for BetaEndpoints, a structure of two optional string fields, id
 * and message. Encoding leaves out a field that is an empty string unless the format asks for
 * defaults. Decoding accepts the fields in any order, and absent fields come back as empty
 * strings.
 */
package expert

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object BetaEndpointsSerializer : GeneratedSerializer<BetaEndpoints> {
  /**
   * Element indexes 0 for id and 1 for message must match the indexes used in serialize and
   * deserialize.
   */
  override val descriptor: SerialDescriptor =
      buildClassSerialDescriptor("com.garlato.landador.sdk.data.expert.BetaEndpoints") {
        element<String>("id", isOptional = true)
        element<String>("message", isOptional = true)
      }

  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(String.serializer(), String.serializer())

  override fun serialize(encoder: Encoder, obj: BetaEndpoints) {
    val message = obj.message
    val id = obj.id
    val output = encoder.beginStructure(descriptor)
    // A field is written when the format requests defaults or when the value is not empty, so an
    // empty id is omitted by default.
    if (output.shouldEncodeElementDefault(descriptor, 0) || id != "") {
      output.encodeStringElement(descriptor, 0, id)
    }
    if (output.shouldEncodeElementDefault(descriptor, 1) || message != "") {
      output.encodeStringElement(descriptor, 1, message)
    }
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): BetaEndpoints {
    var id: String? = null
    var message: String? = null
    val input = decoder.beginStructure(descriptor)
    // When the format guarantees that all fields arrive in order, both are read directly by index
    // without the lookup loop.
    if (input.decodeSequentially()) {
      id = input.decodeStringElement(descriptor, 0)
      message = input.decodeStringElement(descriptor, 1)
    } else {
      l0@while (true) {
        // Reads index by index until DECODE_DONE; any index other than 0 or 1 is rejected.
        when (val index = input.decodeElementIndex(descriptor)) {
          0 -> id = input.decodeStringElement(descriptor, 0)
          1 -> message = input.decodeStringElement(descriptor, 1)
          CompositeDecoder.DECODE_DONE -> break@l0
          else -> throw SerializationException("An unknown field for index $index")
        }
      }
    }
    input.endStructure(descriptor)
    // A field missing from the input is still null here and falls back to an empty string.
    return BetaEndpoints(id ?: "", message ?: "")
  }
}
