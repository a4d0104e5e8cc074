/*
 * Maps CurrentAvailability to a structure with five optional elements, status, periods,
 * updated_at, cause and effect, and back again. The descriptor fixes their indices at 0 to 4, and
 * childSerializers, deserialize and serialize all pair the same index with the same element
 * serializer, so reordering one of them means changing all of them. deserialize gathers values
 * into locals, reading either sequentially or with an index loop that builds a presence mask, then
 * builds the object with empty defaults for periods and updated_at. serialize destructures the
 * value and writes only the elements that differ from their defaults, sending nested causes
 * through CauseSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package expert

import kotlinx.serialization.builtins.ListSerializer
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

@OptIn(InternalSerializationApi::class)
object CurrentAvailabilitySerializer : GeneratedSerializer<CurrentAvailability> {

   override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.CurrentAvailability", this, 5).apply {
         addElement("status", true)
         addElement("periods", true)
         addElement("updated_at", true)
         addElement("cause", true)
         addElement("effect", true)
      }

   @Suppress("UNCHECKED_CAST")
   override fun childSerializers(): Array<KSerializer<*>> = run {
      // Array positions follow the descriptor indices. periods and updated_at have no null
      // wrapper, which matches their non-null decoding below.
      arrayOf<KSerializer<*>>(
         AvailabilityStatus.serializer().nullable,
         ListSerializer(Period.serializer()),
         String.serializer(),
         CauseSerializer.nullable,
         Effect.serializer().nullable
      )
   }

   @Suppress("UNCHECKED_CAST")
   override fun deserialize(decoder: Decoder): CurrentAvailability {
      val composite = decoder.beginStructure(descriptor)
      var status: AvailabilityStatus? = null
      var periods: List<Period>? = null
      var updatedAt: String? = null
      var cause: Cause? = null
      var effect: Effect? = null
      // Bit mask of the elements that were present in the input
      var seen = 0
      // The sequential path reads all five elements in order, so seen is set to 31 (1+2+4+8+16),
      // with every bit on.
      if (composite.decodeSequentially()) {
         status = composite.decodeNullableSerializableElement(
            descriptor, 0, AvailabilityStatus.serializer(), null
         )
         periods = composite.decodeSerializableElement(
            descriptor, 1, ListSerializer(Period.serializer()), null
         )
         updatedAt = composite.decodeStringElement(descriptor, 2)
         cause = composite.decodeNullableSerializableElement(descriptor, 3, CauseSerializer, null)
         effect = composite.decodeNullableSerializableElement(descriptor, 4, Effect.serializer(), null)
         seen = 31
      } else {
         loop@ while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
               CompositeDecoder.DECODE_DONE -> break@loop
               0 -> {
                  // The value from any earlier occurrence of this key is passed as the old value
                  // instead of null.
                  status = composite.decodeNullableSerializableElement(
                     descriptor, 0, AvailabilityStatus.serializer(), status
                  )
                  // The bits are status 1, periods 2, updated_at 4, cause 8 and effect 16. Input
                  // holding only status and cause gives seen = 1 or 8 = 9.
                  seen = seen or 1
               }
               1 -> {
                  periods = composite.decodeSerializableElement(
                     descriptor, 1, ListSerializer(Period.serializer()), periods
                  )
                  seen = seen or 2
               }
               2 -> {
                  // updated_at is decoded as a plain string, and a repeated key replaces the
                  // earlier value.
                  updatedAt = composite.decodeStringElement(descriptor, 2)
                  seen = seen or 4
               }
               3 -> {
                  cause = composite.decodeNullableSerializableElement(descriptor, 3, CauseSerializer, cause)
                  seen = seen or 8
               }
               4 -> {
                  effect = composite.decodeNullableSerializableElement(descriptor, 4, Effect.serializer(), effect)
                  seen = seen or 16
               }
               else -> throw UnknownFieldException(index)
            }
         }
      }
      // All element reads must come before endStructure closes this structure for the decoder.
      composite.endStructure(descriptor)
      // Elements absent from the input stay null here, keep their bit in seen clear and take the
      // class's defaults.
      return CurrentAvailability(status, periods ?: emptyList(), updatedAt ?: "", cause, effect)
   }

   @Suppress("UNCHECKED_CAST")
   override fun serialize(encoder: Encoder, value: CurrentAvailability) {
      // The destructuring depends on the component order status, periods, updatedAt, cause, effect
      // matching descriptor indices 0 to 4.
      val (status, periods, updatedAt, cause, effect) = value
      val compoundOutput = encoder.beginStructure(descriptor)
      // A null status with defaults off drops element 0 entirely instead of writing an explicit
      // null.
      if (compoundOutput.shouldEncodeElementDefault(descriptor, 0) || status != null) compoundOutput.encodeNullableSerializableElement(
         descriptor,
         0,
         AvailabilityStatus.serializer(),
         status
      )
      // Periods equal to the empty list, an empty updatedAt and a null status, cause or effect
      // are left out unless the format asks to encode defaults.
      if (compoundOutput.shouldEncodeElementDefault(descriptor, 1) || periods != emptyList<Period>()) compoundOutput.encodeSerializableElement(
         descriptor,
         1,
         ListSerializer(Period.serializer()),
         periods
      )
      // For example, updatedAt "" is skipped and "2" is written, unless defaults are requested.
      if (compoundOutput.shouldEncodeElementDefault(descriptor, 2) || updatedAt != "") compoundOutput.encodeStringElement(descriptor, 2, updatedAt)
      // A non-null cause goes through CauseSerializer, so Cause("") still appears here but as an
      // empty nested structure.
      if (compoundOutput.shouldEncodeElementDefault(descriptor, 3) || cause != null) compoundOutput.encodeNullableSerializableElement(
         descriptor,
         3,
         CauseSerializer,
         cause
      )
      if (compoundOutput.shouldEncodeElementDefault(descriptor, 4) || effect != null) compoundOutput.encodeNullableSerializableElement(
         descriptor,
         4,
         Effect.serializer(),
         effect
      )
      compoundOutput.endStructure(descriptor)
   }

   /**
    * CurrentAvailability has no type parameters, so the inherited default is used.
    */
   override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
