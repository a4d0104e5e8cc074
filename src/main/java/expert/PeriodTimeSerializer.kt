/*
 * Converts a PeriodTime to and from any kotlinx.serialization format as two optional string
 * elements, begin and end. Decoding accepts them in order or by key, in any order, and turns a
 * missing element into an empty string. Encoding leaves out an element that is already the empty
 * string unless the encoder asks for defaults, so decoding that output yields the same PeriodTime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** An implementation for [KSerializer] provided by the Kotlin serialization plugin. */
object PeriodTimeSerializer : GeneratedSerializer<PeriodTime> {
  /**
   * Both elements are marked optional, so input with neither key still decodes, to PeriodTime("",
   * "").
   */
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.PeriodTime", this,
        2).apply {
      addElement("begin", true)
      addElement("end", true)
    }

  /** @suppress */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

  /** @suppress */
  override fun deserialize(decoder: Decoder): PeriodTime {
    // Every element read goes through this composite decoder, which must be closed with
    // endStructure before the result is built.
    val inputClassDesc = decoder.beginStructure(descriptor)
    // One bit per element that was read; missing elements get their defaults
    var seen0 = 0
    var index0: String? = null
    var index1: String? = null
    if (inputClassDesc.decodeSequentially()) {
      index0 = inputClassDesc.decodeStringElement(descriptor, 0)
      index1 = inputClassDesc.decodeStringElement(descriptor, 1)
      // 3 sets bit 0 for begin and bit 1 for end, since the sequential path always reads both.
      seen0 = 3
    } else {
      var loop = true
      while (loop) {
        // Keyed input may carry begin and end in either order; an index other than 0, 1 or
        // DECODE_DONE throws UnknownFieldException.
        when (val i = inputClassDesc.decodeElementIndex(descriptor)) {
          CompositeDecoder.DECODE_DONE -> loop = false
          0 -> {
            index0 = inputClassDesc.decodeStringElement(descriptor, 0)
            seen0 = seen0 or 1
          }
          1 -> {
            index1 = inputClassDesc.decodeStringElement(descriptor, 1)
            seen0 = seen0 or 2
          }
          else -> throw UnknownFieldException(i)
        }
      }
    }
    // The structure is closed before the PeriodTime is built, so no object is returned if closing
    // fails.
    inputClassDesc.endStructure(descriptor)
    // A missing element takes PeriodTime's default "".
    return PeriodTime(index0 ?: "", index1 ?: "")
  }

  /** @suppress */
  override fun serialize(encoder: Encoder, obj: PeriodTime) {
    val output = encoder.beginStructure(descriptor)
    // For PeriodTime("", "x") with defaults not forced, only end is written; decoding that gives
    // begin the default "" again.
    if (output.shouldEncodeElementDefault(descriptor, 0) || obj.begin != "")
      output.encodeStringElement(descriptor, 0, obj.begin)
    if (output.shouldEncodeElementDefault(descriptor, 1) || obj.end != "")
      output.encodeStringElement(descriptor, 1, obj.end)
    output.endStructure(descriptor)
  }

}
