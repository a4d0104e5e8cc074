/*
 * Reads and writes BookmarkDisplayJsonEntity as a structure of two nullable booleans:
 * "autocompletion" at index 0 and "home" at index 1. The descriptor, childSerializers, deserialize
 * and serialize all use the same index order, so adding or reordering an element means changing
 * all of them together. A missing element decodes to null, and a null value is written only when
 * the format asks for defaults. An explicit null in the input therefore comes back out as an
 * absent element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.journey.config

import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object FeaturesBookmarkDisplaySerializer : GeneratedSerializer<BookmarkDisplayJsonEntity> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor(
              "com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificFeaturesBookmarkDisplayJsonEntity",
              this,
              2)
          .apply {
            addElement("autocompletion", true)
            addElement("home", true)
          }

  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(BooleanSerializer.nullable, BooleanSerializer.nullable)
  }

  override fun deserialize(decoder: Decoder): BookmarkDisplayJsonEntity {
    val descriptor = descriptor
    val inputStream = decoder.beginStructure(descriptor)
    val autocompletion: Boolean?
    val home: Boolean?
    if (inputStream.decodeSequentially()) {
      autocompletion =
          inputStream.decodeNullableSerializableElement(
              descriptor, 0, BooleanSerializer, null)
      home =
          inputStream.decodeNullableSerializableElement(
              descriptor, 1, BooleanSerializer, null)
    } else {
      var shouldContinue = true
      var home2: Boolean? = null
      var autocompletion2: Boolean? = null
      while (shouldContinue) {
        val index = inputStream.decodeElementIndex(descriptor)
        when (index) {
          // If a key appears twice, the later value replaces the earlier one.
          0 ->
              autocompletion2 =
                  inputStream.decodeNullableSerializableElement(
                      descriptor, 0, BooleanSerializer, autocompletion2)
          1 ->
              home2 =
                  inputStream.decodeNullableSerializableElement(
                      descriptor, 1, BooleanSerializer, home2)
          -1 -> shouldContinue = false
          else -> throw UnknownFieldException(index)
        }
      }
      autocompletion = autocompletion2
      home = home2
    }
    // endStructure closes the structure opened by beginStructure, after every element has been
    // read.
    inputStream.endStructure(descriptor)
    return BookmarkDisplayJsonEntity(autocompletion, home)
  }

  override fun serialize(encoder: Encoder, value: BookmarkDisplayJsonEntity) {
    val descriptor = descriptor
    val autocompletion = value.autocompletion
    val home = value.home
    val output = encoder.beginStructure(descriptor)
    // An element is skipped only when it is null and the format does not encode defaults; for
    // example, autocompletion true and home null writes just autocompletion.
    if (output.shouldEncodeElementDefault(descriptor, 0) || autocompletion != null) {
      output.encodeNullableSerializableElement(
          descriptor, 0, BooleanSerializer, autocompletion)
    }
    if (output.shouldEncodeElementDefault(descriptor, 1) || home != null) {
      output.encodeNullableSerializableElement(descriptor, 1, BooleanSerializer, home)
    }
    output.endStructure(descriptor)
  }

  override fun typeParametersSerializers() = arrayOf<KSerializer<*>>()
}
