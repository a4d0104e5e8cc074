/*
 * Encodes and decodes TrafficConfigSpecificFontResourceJsonEntity as a structure whose only
 * element, font_res at index 0, is a required string. The constructor is private, so the companion
 * holds the one shared instance. Decoding reads the element directly in sequential mode and loops
 * over indices otherwise. It records in a one-bit mask whether font_res was seen and checks that
 * mask after endStructure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package traffic.config

import kotlinx.serialization.InternalSerializationApi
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal class SpecificFontResourceJsonEntitySerializer private constructor() : GeneratedSerializer<TrafficConfigSpecificFontResourceJsonEntity> {
	companion object {
		val instance = SpecificFontResourceJsonEntitySerializer()
	}

	/**
	 * false marks font_res as required; the element name is the JSON key.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.traffic.core.TrafficConfigSpecificFontResourceJsonEntity", this, 1).apply {
		addElement("font_res", false)
	}

	/**
	 * A single string serializer, matching the one element at index 0.
	 */
	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

	override fun deserialize(decoder: Decoder): TrafficConfigSpecificFontResourceJsonEntity {
		val serialDescriptor: SerialDescriptor = descriptor
		val compositeDecoder: CompositeDecoder = decoder.beginStructure(serialDescriptor)
		// Starts at 1 because the sequential branch always reads font_res and never updates the
		// mask.
		var seenMask = 1
		var fontRes: String? = null
		if (compositeDecoder.decodeSequentially()) {
			fontRes = compositeDecoder.decodeStringElement(serialDescriptor, 0)
		} else {
			// Reset so that a missing font_res leaves bit 0 clear and fails the decode.
			seenMask = 0
			var reading = true
			while (reading) {
				// Index -1 is CompositeDecoder.DECODE_DONE and ends the loop; any index other than
				// 0 is rejected as an unknown field.
				val index = compositeDecoder.decodeElementIndex(serialDescriptor)
				when (index) {
					0 -> {
						fontRes = compositeDecoder.decodeStringElement(serialDescriptor, 0)
						// A repeated font_res key overwrites the earlier string and leaves the
						// mask at 1.
						seenMask = 1
					}
					-1 -> {
						reading = false
					}
					else -> throw UnknownFieldException(index)
				}
			}
		}
		compositeDecoder.endStructure(serialDescriptor)
		// With no font_res in non-sequential mode, the mask is still 0 here, so this throws before
		// construction.
		if (seenMask and 1 == 0) throwMissingFieldException(seenMask, 1, serialDescriptor)
		// The !! cannot fail, because the check above has already thrown if font_res was missing.
		return TrafficConfigSpecificFontResourceJsonEntity(fontRes!!)
	}

	override fun serialize(encoder: Encoder, value: TrafficConfigSpecificFontResourceJsonEntity) {
		val serialDescriptor: SerialDescriptor = descriptor
		val compositeEncoder: CompositeEncoder = encoder.beginStructure(serialDescriptor)
		// font_res has no default, so it is always written.
		compositeEncoder.encodeStringElement(serialDescriptor, 0, value.fontRes)
		compositeEncoder.endStructure(serialDescriptor)
	}
}
