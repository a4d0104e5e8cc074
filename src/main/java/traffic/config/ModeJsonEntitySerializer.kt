/*
 * Encodes and decodes TrafficConfigModeJsonEntity as a structure with an optional, nullable
 * commercial element at index 0 and a required physical element at index 1. The constructor is
 * private, so the companion holds the one shared instance. Decoding reads both elements in order
 * when the decoder supports sequential mode. Otherwise it loops over element indices, records in a
 * bit mask which ones it saw, and fails if physical never appeared. Encoding writes commercial
 * only when it is non-null or the format asks for defaults, and always writes physical.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package traffic.config

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal class ModeJsonEntitySerializer private constructor() : GeneratedSerializer<TrafficConfigModeJsonEntity> {
	companion object {
		val instance = ModeJsonEntitySerializer()
	}

	/**
	 * The serial name and element order must match the indices used in deserialize and serialize;
	 * the true flag marks commercial optional, so its absence is not an error.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.traffic.core.TrafficConfigModeJsonEntity", this, 2).apply {
		addElement("commercial", true)
		addElement("physical", false)
	}

	/**
	 * Order follows the descriptor indices; the commercial serializer is wrapped as nullable so an
	 * explicit null in the input is accepted.
	 */
	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
		CommercialJsonEntity.serializer().nullable,
		TrafficConfigPhysicalJsonEntity.serializer()
	)

	override fun deserialize(decoder: Decoder): TrafficConfigModeJsonEntity {
		val serialDescriptor: SerialDescriptor = descriptor
		val compositeDecoder: CompositeDecoder = decoder.beginStructure(serialDescriptor)
		var commercial: CommercialJsonEntity? = null
		var physical: TrafficConfigPhysicalJsonEntity? = null
		// Bit 0 records that commercial was read and bit 1 that physical was read.
		var seenMask: Int
		// In sequential mode the format supplies every element in index order, so both are read
		// directly and the mask is set to 3, meaning both bits are set.
		if (compositeDecoder.decodeSequentially()) {
			commercial = compositeDecoder.decodeNullableSerializableElement<CommercialJsonEntity>(serialDescriptor, 0, CommercialJsonEntity.serializer(), null)
			physical = compositeDecoder.decodeSerializableElement<TrafficConfigPhysicalJsonEntity>(serialDescriptor, 1, TrafficConfigPhysicalJsonEntity.serializer(), null)
			seenMask = 3
		} else {
			seenMask = 0
			var reading = true
			while (reading) {
				// Index -1 is CompositeDecoder.DECODE_DONE and ends the loop; any index outside
				// 0..1 is rejected as an unknown field.
				val index = compositeDecoder.decodeElementIndex(serialDescriptor)
				when (index) {
					0 -> {
						// The current value is passed as the previous one; a key seen twice just
						// sets bit 0 again.
						commercial = compositeDecoder.decodeNullableSerializableElement<CommercialJsonEntity>(serialDescriptor, 0, CommercialJsonEntity.serializer(), commercial)
						seenMask = seenMask or 1
					}
					1 -> {
						physical = compositeDecoder.decodeSerializableElement<TrafficConfigPhysicalJsonEntity>(serialDescriptor, 1, TrafficConfigPhysicalJsonEntity.serializer(), physical)
						seenMask = seenMask or 2
					}
					-1 -> {
						reading = false
					}
					else -> throw UnknownFieldException(index)
				}
			}
		}
		compositeDecoder.endStructure(serialDescriptor)
		// physical is required: without bit 1 the decode fails.
		if (seenMask and 2 != 2) throwMissingFieldException(seenMask, 2, serialDescriptor)
		// The !! cannot fail here, because the mask check above has already thrown if physical was
		// not decoded.
		return TrafficConfigModeJsonEntity(commercial, physical!!)
	}

	override fun serialize(encoder: Encoder, value: TrafficConfigModeJsonEntity) {
		val commercial = value.commercial
		val serialDescriptor: SerialDescriptor = descriptor
		val compositeEncoder: CompositeEncoder = encoder.beginStructure(serialDescriptor)
		// Example: with commercial null and a format that does not encode defaults, element 0 is
		// skipped entirely, and decoding that output leaves commercial at its null default.
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0) || commercial != null) {
			compositeEncoder.encodeNullableSerializableElement<CommercialJsonEntity>(serialDescriptor, 0, CommercialJsonEntity.serializer(), commercial)
		}
		// physical has no default, so it is written unconditionally.
		compositeEncoder.encodeSerializableElement<TrafficConfigPhysicalJsonEntity>(serialDescriptor, 1, TrafficConfigPhysicalJsonEntity.serializer(), value.physical)
		compositeEncoder.endStructure(serialDescriptor)
	}
}
