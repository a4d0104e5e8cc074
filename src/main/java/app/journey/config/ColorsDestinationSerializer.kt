/*
 * Reads and writes ColorsDestinationJsonEntity as a structure with two string elements: "primary"
 * at index 0 and "icon" at index 1. The descriptor fixes those names and indices, and
 * childSerializers lists one string serializer per index in the same order. Both deserialize and
 * serialize address elements by these indices. An absent element decodes to the empty string, and
 * an empty string is left out on encode unless the format asks for defaults, so the two directions
 * agree.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.journey.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ColorsDestinationSerializer : GeneratedSerializer<ColorsDestinationJsonEntity> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor(
              "com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificColorsDestinationJsonEntity",
              this,
              2)
          .apply {
            // The true flag marks the element optional, so input may omit it without a
            // missing-field error.
            addElement("primary", true)
            addElement("icon", true)
          }

  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(StringSerializer, StringSerializer)
  }

  override fun deserialize(decoder: Decoder): ColorsDestinationJsonEntity {
    val descriptor = descriptor
    val inputStream = decoder.beginStructure(descriptor)
    val primary: String
    val icon: String
    if (inputStream.decodeSequentially()) {
      primary = inputStream.decodeStringElement(descriptor, 0)
      icon = inputStream.decodeStringElement(descriptor, 1)
    } else {
      var shouldContinue = true
      var primary2 = ""
      var icon2 = ""
      while (shouldContinue) {
        // -1 means the structure has ended; any index other than 0, 1 or -1 throws
        // UnknownFieldException.
        val index = inputStream.decodeElementIndex(descriptor)
        when (index) {
          0 -> primary2 = inputStream.decodeStringElement(descriptor, 0)
          1 -> icon2 = inputStream.decodeStringElement(descriptor, 1)
          -1 -> shouldContinue = false
          else -> throw UnknownFieldException(index)
        }
      }
      primary = primary2
      icon = icon2
    }
    inputStream.endStructure(descriptor)
    return ColorsDestinationJsonEntity(primary, icon)
  }

  override fun serialize(encoder: Encoder, value: ColorsDestinationJsonEntity) {
    val descriptor = descriptor
    val primary = value.primary
    val icon = value.icon
    val output = encoder.beginStructure(descriptor)
    // For example, with defaults not encoded, primary "" and icon "pin" write only the icon
    // element.
    if (output.shouldEncodeElementDefault(descriptor, 0) || primary != "") {
      output.encodeStringElement(descriptor, 0, primary)
    }
    if (output.shouldEncodeElementDefault(descriptor, 1) || icon != "") {
      output.encodeStringElement(descriptor, 1, icon)
    }
    output.endStructure(descriptor)
  }

  override fun typeParametersSerializers() = arrayOf<KSerializer<*>>()
}
