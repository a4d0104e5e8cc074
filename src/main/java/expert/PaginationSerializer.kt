/*
 * Encodes and decodes Pagination as four optional Int elements: total_result, start_page,
 * items_per_page and items_on_page. Each field decodes to -1 when its key is missing, and
 * serialize omits any field equal to -1 unless the format requests defaults. As a result, an
 * absent key and -1 map to each other in both directions. Indexes 0 to 3 link the descriptor,
 * childSerializers and both methods.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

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
 * Serializer for [Pagination].
 */
@OptIn(InternalSerializationApi::class)
public object PaginationSerializer : GeneratedSerializer<Pagination> {

	/**
	 * Element indexes follow this addElement order, from 0 for total_result to 3 for
	 * items_on_page.
	 */
	override val descriptor: SerialDescriptor = run {
		val elementsCount = 4
		val serialDesc =
				PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Pagination", this,
				elementsCount).apply {
			addElement("total_result", isOptional = true)
			addElement("start_page", isOptional = true)
			addElement("items_per_page", isOptional = true)
			addElement("items_on_page", isOptional = true)
		}
		serialDesc
	}

	override fun childSerializers(): Array<KSerializer<*>> =
			arrayOf(
					Int.serializer(),
					Int.serializer(),
					Int.serializer(),
					Int.serializer(),
			)

	override fun deserialize(decoder: Decoder): Pagination {
		val serialDesc = descriptor

		val composite = decoder.beginStructure(serialDesc)
		var index: Int

		var totalResult: Int = -1

		var startPage: Int = -1

		var itemsPerPage: Int = -1

		var itemsOnPage: Int = -1

		// Sequential decoding reads indexes 0 to 3 in order without looking up keys. Otherwise the
		// loop dispatches on each index the decoder reports.
		if (
			composite.decodeSequentially()
		) // sequential decoding protocol
		{
			totalResult = composite.decodeIntElement(descriptor, 0)
			startPage = composite.decodeIntElement(descriptor, 1)
			itemsPerPage = composite.decodeIntElement(descriptor, 2)
			itemsOnPage = composite.decodeIntElement(descriptor, 3)
		} else {
			mainLoop@
			while (true) {
				index = composite.decodeElementIndex(descriptor)
				// DECODE_DONE ends the loop and any index above 3 throws UnknownFieldException. If
				// a key is repeated, its last value is kept.
				when (index) {
					CompositeDecoder.DECODE_DONE -> break@mainLoop
					0 -> totalResult = composite.decodeIntElement(descriptor, 0)
					1 -> startPage = composite.decodeIntElement(descriptor, 1)
					2 -> itemsPerPage = composite.decodeIntElement(descriptor, 2)
					3 -> itemsOnPage = composite.decodeIntElement(descriptor, 3)
					else -> throw UnknownFieldException(index)
				}
			}
		}
		composite.endStructure(descriptor)

		// 0xF is passed as the first constructor argument, followed by the four decoded values in
		// index order.
		return Pagination(0xF, totalResult, startPage, itemsPerPage, itemsOnPage)
	}

	override fun serialize(encoder: Encoder, value: Pagination): Unit {
		val serialDesc = descriptor

		val composite = encoder.beginStructure(serialDesc)
		// For example, a page with totalResult 120 and startPage -1 writes total_result but leaves
		// out start_page when defaults are not encoded.
		if (
			composite.shouldEncodeElementDefault(descriptor, 0) || value.totalResult != -1
		)
			composite.encodeIntElement(descriptor, 0, value.totalResult)
		if (
			composite.shouldEncodeElementDefault(descriptor, 1) || value.startPage != -1
		)
			composite.encodeIntElement(descriptor, 1, value.startPage)
		if (
			composite.shouldEncodeElementDefault(descriptor, 2) || value.itemsPerPage != -1
		)
			composite.encodeIntElement(descriptor, 2, value.itemsPerPage)
		if (
			composite.shouldEncodeElementDefault(descriptor, 3) || value.itemsOnPage != -1
		)
			composite.encodeIntElement(descriptor, 3, value.itemsOnPage)
		composite.endStructure(descriptor)
	}
}
