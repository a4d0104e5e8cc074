/*
 * Converts Error to and from any kotlinx.serialization format as a two-element structure holding
 * the strings id and message. deserialize starts each field at an empty string and replaces it
 * only when the input supplies that key. serialize skips a field that still holds an empty string
 * unless the format asks for defaults, so an absent key and an empty string round-trip to the same
 * value. The descriptor's element order, childSerializers and the numeric indexes in both methods
 * must stay in step.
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
 * Serializer for [Error].
 */
@OptIn(InternalSerializationApi::class)
public object ErrorSerializer : GeneratedSerializer<Error> {

	/**
	 * Element indexes follow the addElement order, so id is 0 and message is 1. Both elements are
	 * marked optional because deserialize falls back to an empty string for each.
	 */
	override val descriptor: SerialDescriptor = run {
		val elementsCount = 2
		val serialDesc =
				PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Error", this, elementsCount).apply {
			addElement("id", isOptional = true)
			addElement("message", isOptional = true)
		}
		serialDesc
	}

	override fun childSerializers(): Array<KSerializer<*>> =
			arrayOf(
					String.serializer(),
					String.serializer(),
			)

	override fun deserialize(decoder: Decoder): Error {
		val serialDesc = descriptor

		val composite = decoder.beginStructure(serialDesc)
		var index: Int

		var id: String = ""

		var message: String = ""

		// Only decoders that deliver every element in index order offer sequential mode, so each
		// index is read directly without a key lookup.
		if (
			composite.decodeSequentially()
		) // sequential decoding protocol
		{
			id = composite.decodeStringElement(descriptor, 0)
			message = composite.decodeStringElement(descriptor, 1)
		} else {
			mainLoop@
			while (true) {
				// DECODE_DONE ends the loop once no keys remain, and any index above 1 throws
				// UnknownFieldException.
				index = composite.decodeElementIndex(descriptor)
				when (index) {
					CompositeDecoder.DECODE_DONE -> break@mainLoop
					0 -> id = composite.decodeStringElement(descriptor, 0)
					1 -> message = composite.decodeStringElement(descriptor, 1)
					else -> throw UnknownFieldException(index)
				}
			}
		}
		composite.endStructure(descriptor)

		return Error(id, message)
	}

	override fun serialize(encoder: Encoder, value: Error): Unit {
		val serialDesc = descriptor

		val composite = encoder.beginStructure(serialDesc)
		// For example, an Error with id "" and message "x" writes only message unless
		// shouldEncodeElementDefault returns true.
		if (
			composite.shouldEncodeElementDefault(descriptor, 0) || value.id != ""
		)
			composite.encodeStringElement(descriptor, 0, value.id)
		if (
			composite.shouldEncodeElementDefault(descriptor, 1) || value.message != ""
		)
			composite.encodeStringElement(descriptor, 1, value.message)
		composite.endStructure(descriptor)
	}
}
