/*
 * Reads and writes JourneyDebug as a six-element structure of five Int durations and counts
 * followed by the string internal_id. Each Int starts at -1 and internalId starts at an empty
 * string, and deserialize replaces a value only when its key is present. serialize leaves out any
 * field that still equals its default unless the format requests defaults. For example, a JSON
 * object with only "nb_sections": 3 decodes to nb_sections 3 with -1 everywhere else, and it
 * encodes back to that single key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package expert

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.KSerializer

/**
 * Serializer for [JourneyDebug].
 */
@OptIn(InternalSerializationApi::class)
public object JourneyDebugSerializer : GeneratedSerializer<JourneyDebug> {

	/**
	 * The snake_case serial names are the wire keys. Indexes 0 through 5 follow this addElement
	 * order and are hard-coded in deserialize and serialize.
	 */
	override val descriptor: SerialDescriptor = run {
		val elementsCount = 6
		val serialDesc =
				PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.JourneyDebug", this,
				elementsCount).apply {
			addElement("streetnetwork_duration", isOptional = true)
			addElement("transfer_duration", isOptional = true)
			addElement("min_waiting_duration", isOptional = true)
			addElement("nb_vj_extentions", isOptional = true)
			addElement("nb_sections", isOptional = true)
			addElement("internal_id", isOptional = true)
		}
		serialDesc
	}

	/**
	 * Provides one serializer per element in index order: Int for indexes 0 to 4, then String for
	 * internal_id.
	 */
	override fun childSerializers(): Array<KSerializer<*>> =
			arrayOf(
					Int.serializer(),
					Int.serializer(),
					Int.serializer(),
					Int.serializer(),
					Int.serializer(),
					String.serializer(),
			)

	override fun deserialize(decoder: Decoder): JourneyDebug {
		val serialDesc = descriptor

		val composite = decoder.beginStructure(serialDesc)
		var index: Int

		// -1 marks an absent value and is the same default that serialize compares against, so
		// changing one without the other breaks round-tripping.
		var streetnetworkDuration: Int = -1

		var transferDuration: Int = -1

		var minWaitingDuration: Int = -1

		var nbVjExtentions: Int = -1

		var nbSections: Int = -1

		var internalId: String = ""

		// In sequential mode the decoder supplies all six elements in order, so every default
		// above is overwritten.
		if (
			composite.decodeSequentially()
		) // sequential decoding protocol
		{
			streetnetworkDuration = composite.decodeIntElement(descriptor, 0)
			transferDuration = composite.decodeIntElement(descriptor, 1)
			minWaitingDuration = composite.decodeIntElement(descriptor, 2)
			nbVjExtentions = composite.decodeIntElement(descriptor, 3)
			nbSections = composite.decodeIntElement(descriptor, 4)
			internalId = composite.decodeStringElement(descriptor, 5)
		} else {
			mainLoop@
			while (true) {
				index = composite.decodeElementIndex(descriptor)
				// If a key is repeated, the later value overwrites the earlier one. Any index
				// above 5 throws UnknownFieldException.
				when (index) {
					CompositeDecoder.DECODE_DONE -> break@mainLoop
					0 -> streetnetworkDuration = composite.decodeIntElement(descriptor, 0)
					1 -> transferDuration = composite.decodeIntElement(descriptor, 1)
					2 -> minWaitingDuration = composite.decodeIntElement(descriptor, 2)
					3 -> nbVjExtentions = composite.decodeIntElement(descriptor, 3)
					4 -> nbSections = composite.decodeIntElement(descriptor, 4)
					5 -> internalId = composite.decodeStringElement(descriptor, 5)
					else -> throw UnknownFieldException(index)
				}
			}
		}
		composite.endStructure(descriptor)

		// The decoded values are passed positionally in element-index order.
		return JourneyDebug(streetnetworkDuration, transferDuration, minWaitingDuration, nbVjExtentions, nbSections,
				internalId)
	}

	override fun serialize(encoder: Encoder, value: JourneyDebug): Unit {
		val serialDesc = descriptor

		val composite = encoder.beginStructure(serialDesc)
		// A value of -1 is written only if shouldEncodeElementDefault returns true. Otherwise the
		// key is omitted and decoding yields -1 again.
		if (
			composite.shouldEncodeElementDefault(descriptor, 0) || value.streetnetworkDuration != -1
		)
			composite.encodeIntElement(descriptor, 0, value.streetnetworkDuration)
		if (
			composite.shouldEncodeElementDefault(descriptor, 1) || value.transferDuration != -1
		)
			composite.encodeIntElement(descriptor, 1, value.transferDuration)
		if (
			composite.shouldEncodeElementDefault(descriptor, 2) || value.minWaitingDuration != -1
		)
			composite.encodeIntElement(descriptor, 2, value.minWaitingDuration)
		if (
			composite.shouldEncodeElementDefault(descriptor, 3) || value.nbVjExtentions != -1
		)
			composite.encodeIntElement(descriptor, 3, value.nbVjExtentions)
		if (
			composite.shouldEncodeElementDefault(descriptor, 4) || value.nbSections != -1
		)
			composite.encodeIntElement(descriptor, 4, value.nbSections)
		if (
			composite.shouldEncodeElementDefault(descriptor, 5) || value.internalId != ""
		)
			composite.encodeStringElement(descriptor, 5, value.internalId)
		composite.endStructure(descriptor)
	}
}
