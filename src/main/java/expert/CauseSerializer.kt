/*
 * Converts a Cause to and from a structure with one optional string element, "label", using the
 * composite encoder and decoder of kotlinx.serialization. The descriptor places that element at
 * index 0. deserialize reads it either in a single sequential pass or by looping over the indices
 * the decoder reports, and serialize writes it back. A label missing from the input becomes the
 * empty string, and an empty label is left out of the output unless the format asks to encode
 * defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package expert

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

@OptIn(InternalSerializationApi::class)
object CauseSerializer : GeneratedSerializer<Cause> {
   override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Cause", this, 1).apply {
         addElement("label", true)
      }

   override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

   override fun deserialize(decoder: Decoder): Cause {
      val composite = decoder.beginStructure(descriptor)

      // Bit mask of the elements that were present in the input
      var seen = 1
      var label: String?
      if (composite.decodeSequentially()) {
         label = composite.decodeStringElement(descriptor, 0)
      } else {
         label = null
         seen = 0
         // Reads keys until DECODE_DONE, and a repeated label key overwrites the earlier one.
         loop@ while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
               CompositeDecoder.DECODE_DONE -> break@loop
               0 -> {
                  label = composite.decodeStringElement(descriptor, 0)
                  seen = 1
               }
               else -> throw UnknownFieldException(index)
            }
         }
      }
      composite.endStructure(descriptor)
      // A missing label turns into the empty string, the same value serialize leaves out.
      return Cause(label ?: "")
   }

   override fun serialize(encoder: Encoder, value: Cause) {
      val (label) = value
      val compoundOutput = encoder.beginStructure(descriptor)
      // With default encoding off, Cause("") writes nothing here, so the structure comes out
      // empty.
      if (compoundOutput.shouldEncodeElementDefault(descriptor, 0) || label != "")
         compoundOutput.encodeStringElement(descriptor, 0, label)
      compoundOutput.endStructure(descriptor)
   }

   override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
