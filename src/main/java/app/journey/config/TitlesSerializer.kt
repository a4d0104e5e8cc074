/*
 * Reads and writes TitlesJsonEntity as a structure of three nullable strings named "journeys_res",
 * "ridesharing_res" and "roadmap_res", at indices 0, 1 and 2. These serial names differ from the
 * Kotlin property names, so input keys must use the snake_case forms. The descriptor order, the
 * childSerializers array, the decode branches and the encode checks all rely on the same indices.
 * Missing elements decode to null, and null values are left out on encode unless the format asks
 * for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.journey.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object TitlesSerializer : GeneratedSerializer<TitlesJsonEntity> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor(
              "com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificTitlesJsonEntity",
              this,
              3)
          .apply {
            // Each element is optional, so any subset of the three keys, including none, decodes
            // without error.
            addElement("journeys_res", true)
            addElement("ridesharing_res", true)
            addElement("roadmap_res", true)
          }

  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable)
  }

  override fun deserialize(decoder: Decoder): TitlesJsonEntity {
    val descriptor = descriptor
    val inputStream = decoder.beginStructure(descriptor)
    val journeysRes: String?
    val ridesharingRes: String?
    val roadMapRes: String?
    if (inputStream.decodeSequentially()) {
      journeysRes =
          inputStream.decodeNullableSerializableElement(
              descriptor, 0, StringSerializer, null)
      ridesharingRes =
          inputStream.decodeNullableSerializableElement(
              descriptor, 1, StringSerializer, null)
      roadMapRes =
          inputStream.decodeNullableSerializableElement(
              descriptor, 2, StringSerializer, null)
    } else {
      var shouldContinue = true
      var ridesharingRes2: String? = null
      var journeysRes2: String? = null
      var roadMapRes2: String? = null
      while (shouldContinue) {
        // -1 ends the loop; any other index outside 0 to 2 throws UnknownFieldException. A
        // repeated key overwrites the value read before it.
        val index = inputStream.decodeElementIndex(descriptor)
        when (index) {
          0 ->
              journeysRes2 =
                  inputStream.decodeNullableSerializableElement(
                      descriptor, 0, StringSerializer, journeysRes2)
          1 ->
              ridesharingRes2 =
                  inputStream.decodeNullableSerializableElement(
                      descriptor, 1, StringSerializer, ridesharingRes2)
          // Element "roadmap_res" maps to the entity's roadmapRes property, which serialize reads
          // back as value.roadmapRes.
          2 ->
              roadMapRes2 =
                  inputStream.decodeNullableSerializableElement(
                      descriptor, 2, StringSerializer, roadMapRes2)
          -1 -> shouldContinue = false
          else -> throw UnknownFieldException(index)
        }
      }
      journeysRes = journeysRes2
      ridesharingRes = ridesharingRes2
      roadMapRes = roadMapRes2
    }
    inputStream.endStructure(descriptor)
    // Arguments are passed by position, so their order must match the TitlesJsonEntity
    // constructor.
    return TitlesJsonEntity(journeysRes, ridesharingRes, roadMapRes)
  }

  override fun serialize(encoder: Encoder, value: TitlesJsonEntity) {
    val descriptor = descriptor
    val journeysRes = value.journeysRes
    val ridesharingRes = value.ridesharingRes
    val roadMapRes = value.roadmapRes
    val output = encoder.beginStructure(descriptor)
    // For example, with defaults not encoded, a value with only journeysRes set writes a single
    // "journeys_res" element.
    if (output.shouldEncodeElementDefault(descriptor, 0) || journeysRes != null) {
      output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, journeysRes)
    }
    if (output.shouldEncodeElementDefault(descriptor, 1) || ridesharingRes != null) {
      output.encodeNullableSerializableElement(
          descriptor, 1, StringSerializer, ridesharingRes)
    }
    if (output.shouldEncodeElementDefault(descriptor, 2) || roadMapRes != null) {
      output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, roadMapRes)
    }
    output.endStructure(descriptor)
  }

  /**
   * The entity has no type parameters, so the array is empty.
   */
  override fun typeParametersSerializers() = arrayOf<KSerializer<*>>()
}
