/*
 * Converts PhysicalMode to and from a structure of two strings, id and name, plus an optional
 * nested CO2EmissionRate that Co2EmissionRateSerializer handles. A missing string key decodes to
 * an empty string and a missing rate decodes to null. serialize in turn omits empty strings and a
 * null rate unless the format asks for defaults. Because the rate goes through the nullable
 * element calls, an explicit null in the input is accepted for co2_emission_rate.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package expert

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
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
 * Serializer for [PhysicalMode].
 */
@OptIn(InternalSerializationApi::class)
public object PhysicalModeSerializer : GeneratedSerializer<PhysicalMode> {

	/**
	 * Element indexes follow this order: id is 0, name is 1 and co2_emission_rate is 2. All three
	 * are optional because deserialize supplies a default for each.
	 */
	override val descriptor: SerialDescriptor = run {
		val elementsCount = 3
		val serialDesc =
				PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.PhysicalMode", this,
				elementsCount).apply {
			addElement("id", isOptional = true)
			addElement("name", isOptional = true)
			addElement("co2_emission_rate", isOptional = true)
		}
		serialDesc
	}

	/**
	 * The third entry is wrapped with nullable so that the co2_emission_rate element reports a
	 * nullable type, matching the CO2EmissionRate? field.
	 */
	override fun childSerializers(): Array<KSerializer<*>> =
			arrayOf(
					String.serializer(),
					String.serializer(),
					Co2EmissionRateSerializer.nullable,
			)

	override fun deserialize(decoder: Decoder): PhysicalMode {
		val serialDesc = descriptor

		val composite = decoder.beginStructure(serialDesc)
		var index: Int

		var id: String = ""

		var name: String = ""

		var co2EmissionRate: CO2EmissionRate? = null

		if (
			composite.decodeSequentially()
		) // sequential decoding protocol
		{
			id = composite.decodeStringElement(descriptor, 0)
			name = composite.decodeStringElement(descriptor, 1)
			// Sequential mode reads the rate exactly once, so null is passed as the previous
			// value.
			co2EmissionRate = composite.decodeNullableSerializableElement(descriptor, 2,
					Co2EmissionRateSerializer, null)
		} else {
			mainLoop@
			while (true) {
				index = composite.decodeElementIndex(descriptor)
				when (index) {
					CompositeDecoder.DECODE_DONE -> break@mainLoop
					0 -> id = composite.decodeStringElement(descriptor, 0)
					1 -> name = composite.decodeStringElement(descriptor, 1)
					// The nested serializer is handed any value decoded from an earlier occurrence
					// of this key as the previous value.
					2 -> co2EmissionRate = composite.decodeNullableSerializableElement(descriptor, 2,
							Co2EmissionRateSerializer, co2EmissionRate)
					else -> throw UnknownFieldException(index)
				}
			}
		}
		composite.endStructure(descriptor)

		return PhysicalMode(id, name, co2EmissionRate)
	}

	override fun serialize(encoder: Encoder, value: PhysicalMode): Unit {
		val serialDesc = descriptor

		val composite = encoder.beginStructure(serialDesc)
		if (
			composite.shouldEncodeElementDefault(descriptor, 0) || value.id != ""
		)
			composite.encodeStringElement(descriptor, 0, value.id)
		if (
			composite.shouldEncodeElementDefault(descriptor, 1) || value.name != ""
		)
			composite.encodeStringElement(descriptor, 1, value.name)
		// When shouldEncodeElementDefault returns true, a null rate is still written as an
		// explicit null.
		if (
			composite.shouldEncodeElementDefault(descriptor, 2) || value.co2EmissionRate != null
		)
			composite.encodeNullableSerializableElement(descriptor, 2,
					Co2EmissionRateSerializer, value.co2EmissionRate)
		composite.endStructure(descriptor)
	}
}
