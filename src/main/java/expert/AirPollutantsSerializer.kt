/*
 * Hand-written kotlinx.serialization serializer for AirPollutants, with a string unit at index 0
 * and a nullable PollutantValue at index 1. Decoding reads them either in fixed order or by index
 * until the decoder reports done, then turns a missing unit into an empty string. Encoding skips
 * each element that equals its default unless the format asks for defaults. The descriptor,
 * childSerializers and both methods must keep the same indices.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package expert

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
import kotlinx.serialization.internal.StringSerializer

object AirPollutantsSerializer : GeneratedSerializer<AirPollutants> {
/**
 * Both elements are flagged optional, so input lacking either key is still accepted.
 */
override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.AirPollutants", this, 2).apply {
addElement("unit", true)
addElement("values", true)
}
override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, PollutantValueSerializer.nullable)
override fun deserialize(decoder: Decoder): AirPollutants {
val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
var unit: String? = null
var values: PollutantValue? = null
// Formats that promise element order take this branch and read each index once, with no previous
// value.
if (compositeDecoder.decodeSequentially()) {
unit  = compositeDecoder.decodeStringElement(descriptor, 0)
values  = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, PollutantValueSerializer, null)
} else {
var notDone = true
while (notDone) {
val index = compositeDecoder.decodeElementIndex(descriptor)
when (index) {
CompositeDecoder.DECODE_DONE -> notDone = false
0 -> unit  = compositeDecoder.decodeStringElement(descriptor, 0)
// The value from an earlier occurrence of the same key is handed back as the previous value.
1 -> values  = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, PollutantValueSerializer, values)
else -> throw UnknownFieldException(index)
}
}
}
compositeDecoder.endStructure(descriptor)
// Example: input holding only values yields unit "" rather than failing.
return AirPollutants(unit = unit ?: "", values = values)
}
override fun serialize(encoder: Encoder, value: AirPollutants) {
val values: PollutantValue? = value.values
val unit: String = value.unit
val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
// With defaults not requested, unit "" and values null encode as an empty structure.
if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || unit != "") {
compositeEncoder.encodeStringElement(descriptor, 0, unit)
}
if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || values != null) {
compositeEncoder.encodeNullableSerializableElement(descriptor, 1, PollutantValueSerializer, values)
}
compositeEncoder.endStructure(descriptor)
}
}
