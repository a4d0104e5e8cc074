/*
 * Converts a Journey to and from any kotlinx.serialization format under the snake_case keys listed
 * in the descriptor. The descriptor fixes a 0-to-19 index for each element, and every other part
 * keys off that index: the childSerializers slots, the decode branches, the seen0 bit masks and
 * the encode calls. Decoding collects values into local holders, records which keys arrived, then
 * fills in Journey's defaults and rejects input lacking co2_emission or fare. Encoding drops
 * elements still at their default unless the encoder asks for defaults, so a decode of that output
 * restores the same values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package expert

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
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

/** An implementation for [KSerializer] provided by the Kotlin serialization plugin. */
object JourneySerializer : GeneratedSerializer<Journey> {
  /**
   * The position of each addElement call is the element's index, so reordering or inserting
   * entries would shift every bit mask and index used in deserialize and serialize. The count of
   * 20 must match the number of addElement calls.
   */
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Journey", this,
        20).apply {
      // The second argument marks the element optional, meaning input may leave the key out and
      // the reader supplies a default instead of failing.
      addElement("duration", true)
      addElement("nb_transfers", true)
      addElement("type", true)
      addElement("status", true)
      addElement("tags", true)
      // co2_emission (index 5) and fare (index 6) are the only two elements not marked optional,
      // which is why deserialize demands bits 0x20 and 0x40.
      addElement("co2_emission", false)
      addElement("fare", false)
      addElement("departure_date_time", true)
      addElement("arrival_date_time", true)
      addElement("requested_date_time", true)
      addElement("to", true)
      addElement("from", true)
      addElement("air_pollutants", true)
      addElement("low_emission_zone", true)
      addElement("durations", true)
      addElement("distances", true)
      addElement("calendars", true)
      addElement("sections", true)
      addElement("debug", true)
      addElement("links", true)
    }

  /** @suppress */
  override fun childSerializers(): Array<KSerializer<*>> {
    // Slots 4, 16, 17 and 19 hold the list serializers Journey declares, so this array must keep
    // the descriptor's indexes.
    // There is one serializer per element in descriptor order. Elements 10 to 15 and 18 are
    // wrapped as nullable, so an explicit null for them is accepted.
    return arrayOf<KSerializer<*>>(Int.serializer(), Int.serializer(), String.serializer(),
        String.serializer(), ListSerializer(String.serializer()), AmountSerializer,
        FareSerializer, String.serializer(), String.serializer(), String.serializer(),
        PlaceNearby.serializer().nullable, PlaceNearby.serializer().nullable, AirPollutantsSerializer.nullable,
        LowEmissionZoneSerializer.nullable, DurationsSerializer.nullable,
        DistancesSerializer.nullable, ListSerializer(Calendar.serializer()),
        ListSerializer(Section.serializer()), JourneyDebugSerializer.nullable,
        ListSerializer(LinkSchema.serializer()))
  }

  /** @suppress */
  override fun deserialize(decoder: Decoder): Journey {
    // Every element read goes through this composite decoder, and it has to be closed with
    // endStructure once all elements are read.
    val inputClassDesc = decoder.beginStructure(descriptor)
    // One bit per element that was read, so that missing elements get their defaults
    var seen0 = 0
    // The Int holders start at 0 but are never used unread: the constructor call picks -1 whenever
    // their seen0 bit is clear.
    var index0 = 0
    var index1 = 0
    // The remaining holders start as null, so null later means either the key was absent or, for
    // the nullable elements, an explicit null was read.
    var index2: String? = null
    var index3: String? = null
    var index4: List<String>? = null
    var index5: Amount? = null
    var index6: Fare? = null
    var index7: String? = null
    var index8: String? = null
    var index9: String? = null
    var index10: PlaceNearby? = null
    var index11: PlaceNearby? = null
    var index12: AirPollutants? = null
    var index13: LowEmissionZone? = null
    var index14: Durations? = null
    var index15: Distances? = null
    var index16: List<Calendar>? = null
    var index17: List<Section>? = null
    var index18: JourneyDebug? = null
    var index19: List<LinkSchema>? = null
    // When the format reports sequential decoding, it promises all 20 elements in descriptor
    // order, so each one is read once by fixed index with no key lookup.
    if (inputClassDesc.decodeSequentially()) {
      index0 = inputClassDesc.decodeIntElement(descriptor, 0)
      index1 = inputClassDesc.decodeIntElement(descriptor, 1)
      index2 = inputClassDesc.decodeStringElement(descriptor, 2)
      index3 = inputClassDesc.decodeStringElement(descriptor, 3)
      index4 = inputClassDesc.decodeSerializableElement(descriptor, 4,
          ListSerializer(String.serializer()))
      index5 = inputClassDesc.decodeSerializableElement(descriptor, 5,
          AmountSerializer)
      index6 = inputClassDesc.decodeSerializableElement(descriptor, 6,
          FareSerializer)
      index7 = inputClassDesc.decodeStringElement(descriptor, 7)
      index8 = inputClassDesc.decodeStringElement(descriptor, 8)
      index9 = inputClassDesc.decodeStringElement(descriptor, 9)
      // Unlike the plain element reads above, these calls can return null, matching the nullable
      // slots in childSerializers.
      index10 = inputClassDesc.decodeNullableSerializableElement(descriptor, 10,
          PlaceNearby.serializer())
      index11 = inputClassDesc.decodeNullableSerializableElement(descriptor, 11,
          PlaceNearby.serializer())
      index12 = inputClassDesc.decodeNullableSerializableElement(descriptor, 12,
          AirPollutantsSerializer)
      index13 = inputClassDesc.decodeNullableSerializableElement(descriptor, 13,
          LowEmissionZoneSerializer)
      index14 = inputClassDesc.decodeNullableSerializableElement(descriptor, 14,
          DurationsSerializer)
      index15 = inputClassDesc.decodeNullableSerializableElement(descriptor, 15,
          DistancesSerializer)
      index16 = inputClassDesc.decodeSerializableElement(descriptor, 16,
          ListSerializer(Calendar.serializer()))
      index17 = inputClassDesc.decodeSerializableElement(descriptor, 17,
          ListSerializer(Section.serializer()))
      index18 = inputClassDesc.decodeNullableSerializableElement(descriptor, 18,
          JourneyDebugSerializer)
      index19 = inputClassDesc.decodeSerializableElement(descriptor, 19,
          ListSerializer(LinkSchema.serializer()))
      // 0xFFFFF has the low 20 bits set, one per element, so every element counts as read and the
      // required-field check below passes.
      seen0 = 0xFFFFF
    } else {
      // In keyed input the elements may come in any order or be missing, so the loop asks for the
      // next index until the decoder reports DECODE_DONE.
      var loop = true
      while (loop) {
        // Any returned index outside 0 to 19 that is not DECODE_DONE ends decoding with
        // UnknownFieldException.
        when (val i = inputClassDesc.decodeElementIndex(descriptor)) {
          CompositeDecoder.DECODE_DONE -> loop = false
          0 -> {
            index0 = inputClassDesc.decodeIntElement(descriptor, 0)
            seen0 = seen0 or 0x1
          }
          1 -> {
            index1 = inputClassDesc.decodeIntElement(descriptor, 1)
            seen0 = seen0 or 0x2
          }
          2 -> {
            index2 = inputClassDesc.decodeStringElement(descriptor, 2)
            seen0 = seen0 or 0x4
          }
          3 -> {
            index3 = inputClassDesc.decodeStringElement(descriptor, 3)
            seen0 = seen0 or 0x8
          }
          4 -> {
            // The value already held for this element is handed to the decoder as the previous
            // value, which matters only when the same key occurs twice; either way the latest
            // result replaces the holder.
            index4 = inputClassDesc.decodeSerializableElement(descriptor, 4,
                ListSerializer(String.serializer()),
                index4)
            // Each element's bit is 1 shl its index: index 4 gives 0x10, index 10 gives 0x400.
            seen0 = seen0 or 0x10
          }
          5 -> {
            index5 = inputClassDesc.decodeSerializableElement(descriptor, 5,
                AmountSerializer, index5)
            seen0 = seen0 or 0x20
          }
          6 -> {
            index6 = inputClassDesc.decodeSerializableElement(descriptor, 6,
                FareSerializer, index6)
            seen0 = seen0 or 0x40
          }
          7 -> {
            index7 = inputClassDesc.decodeStringElement(descriptor, 7)
            seen0 = seen0 or 0x80
          }
          8 -> {
            index8 = inputClassDesc.decodeStringElement(descriptor, 8)
            seen0 = seen0 or 0x100
          }
          9 -> {
            index9 = inputClassDesc.decodeStringElement(descriptor, 9)
            seen0 = seen0 or 0x200
          }
          10 -> {
            index10 = inputClassDesc.decodeNullableSerializableElement(descriptor, 10,
                PlaceNearby.serializer(), index10)
            seen0 = seen0 or 0x400
          }
          11 -> {
            index11 = inputClassDesc.decodeNullableSerializableElement(descriptor, 11,
                PlaceNearby.serializer(), index11)
            seen0 = seen0 or 0x800
          }
          12 -> {
            index12 = inputClassDesc.decodeNullableSerializableElement(descriptor, 12,
                AirPollutantsSerializer, index12)
            seen0 = seen0 or 0x1000
          }
          13 -> {
            index13 = inputClassDesc.decodeNullableSerializableElement(descriptor, 13,
                LowEmissionZoneSerializer, index13)
            seen0 = seen0 or 0x2000
          }
          14 -> {
            index14 = inputClassDesc.decodeNullableSerializableElement(descriptor, 14,
                DurationsSerializer, index14)
            seen0 = seen0 or 0x4000
          }
          15 -> {
            index15 = inputClassDesc.decodeNullableSerializableElement(descriptor, 15,
                DistancesSerializer, index15)
            seen0 = seen0 or 0x8000
          }
          16 -> {
            index16 = inputClassDesc.decodeSerializableElement(descriptor, 16,
                ListSerializer(Calendar.serializer()),
                index16)
            seen0 = seen0 or 0x10000
          }
          17 -> {
            index17 = inputClassDesc.decodeSerializableElement(descriptor, 17,
                ListSerializer(Section.serializer()),
                index17)
            seen0 = seen0 or 0x20000
          }
          18 -> {
            index18 = inputClassDesc.decodeNullableSerializableElement(descriptor, 18,
                JourneyDebugSerializer, index18)
            seen0 = seen0 or 0x40000
          }
          19 -> {
            index19 = inputClassDesc.decodeSerializableElement(descriptor, 19,
                ListSerializer(LinkSchema.serializer()),
                index19)
            // Index 19 sets the top bit, 0x80000, the last bit covered by the 0xFFFFF mask above.
            seen0 = seen0 or 0x80000
          }
          else -> throw UnknownFieldException(i)
        }
      }
    }
    // endStructure comes before the Journey is built, so a format that checks the closing of the
    // structure fails before any object is returned.
    inputClassDesc.endStructure(descriptor)
    // The elements go in descriptor order. Elements that were not read keep the null or 0 set
    // above, their bits stay clear and they take Journey's defaults; co2_emission and fare (0x60)
    // are required.
    if (seen0 and 0x60 != 0x60) throwMissingFieldException(seen0, 0x60, descriptor)
    // For input holding only co2_emission and fare, seen0 is 0x60: duration and nbTransfers become
    // -1, the strings become "", the lists become empty and the nullable elements stay null. The
    // index5!! and index6!! only run after the check above confirmed both were read.
    return Journey(if (seen0 and 1 != 0) index0 else -1, if (seen0 and 2 != 0) index1 else -1,
        index2 ?: "", index3 ?: "", index4 ?: emptyList(), index5!!, index6!!, index7 ?: "",
        index8 ?: "", index9 ?: "", index10, index11, index12, index13, index14, index15,
        index16 ?: emptyList(), index17 ?: emptyList(), index18, index19 ?: emptyList())
  }

  /** @suppress */
  override fun serialize(encoder: Encoder, obj: Journey) {
    // Serialization writes elements in index order; each optional element is skipped when it
    // equals the default deserialize would supply.
    val output = encoder.beginStructure(descriptor)
    // shouldEncodeElementDefault returning true forces the write even at the default; otherwise a
    // duration of -1 is left out, and on decode its clear bit turns it back into -1.
    if (output.shouldEncodeElementDefault(descriptor, 0) || obj.duration != -1)
      output.encodeIntElement(descriptor, 0, obj.duration)
    if (output.shouldEncodeElementDefault(descriptor, 1) || obj.nbTransfers != -1)
      output.encodeIntElement(descriptor, 1, obj.nbTransfers)
    if (output.shouldEncodeElementDefault(descriptor, 2) || obj.type != "")
      output.encodeStringElement(descriptor, 2, obj.type)
    if (output.shouldEncodeElementDefault(descriptor, 3) || obj.status != "")
      output.encodeStringElement(descriptor, 3, obj.status)
    // The list is compared by content with an empty list, so any empty tags list counts as the
    // default and is omitted.
    if (output.shouldEncodeElementDefault(descriptor, 4) || obj.tags != emptyList<String>())
      output.encodeSerializableElement(descriptor, 4,
          ListSerializer(String.serializer()), obj.tags)
    // co2Emission and fare have no default to fall back on, so they are written unconditionally,
    // matching the required check in deserialize.
    output.encodeSerializableElement(descriptor, 5, AmountSerializer, obj.co2Emission)
    output.encodeSerializableElement(descriptor, 6, FareSerializer, obj.fare)
    if (output.shouldEncodeElementDefault(descriptor, 7) || obj.departureDateTime != "")
      output.encodeStringElement(descriptor, 7, obj.departureDateTime)
    if (output.shouldEncodeElementDefault(descriptor, 8) || obj.arrivalDateTime != "")
      output.encodeStringElement(descriptor, 8, obj.arrivalDateTime)
    if (output.shouldEncodeElementDefault(descriptor, 9) || obj.requestedDateTime != "")
      output.encodeStringElement(descriptor, 9, obj.requestedDateTime)
    // A null place is omitted unless defaults are forced; then null is written explicitly, which
    // deserialize accepts because element 10 is decoded as nullable.
    if (output.shouldEncodeElementDefault(descriptor, 10) || obj.to != null)
      output.encodeNullableSerializableElement(descriptor, 10, PlaceNearby.serializer(), obj.to)
    if (output.shouldEncodeElementDefault(descriptor, 11) || obj.from != null)
      output.encodeNullableSerializableElement(descriptor, 11, PlaceNearby.serializer(), obj.from)
    if (output.shouldEncodeElementDefault(descriptor, 12) || obj.airPollutants != null)
      output.encodeNullableSerializableElement(descriptor, 12, AirPollutantsSerializer,
          obj.airPollutants)
    if (output.shouldEncodeElementDefault(descriptor, 13) || obj.lowEmissionZone != null)
      output.encodeNullableSerializableElement(descriptor, 13, LowEmissionZoneSerializer,
          obj.lowEmissionZone)
    if (output.shouldEncodeElementDefault(descriptor, 14) || obj.durations != null)
      output.encodeNullableSerializableElement(descriptor, 14, DurationsSerializer, obj.durations)
    if (output.shouldEncodeElementDefault(descriptor, 15) || obj.distances != null)
      output.encodeNullableSerializableElement(descriptor, 15, DistancesSerializer, obj.distances)
    if (output.shouldEncodeElementDefault(descriptor, 16) || obj.calendars != emptyList<Calendar>())
      output.encodeSerializableElement(descriptor, 16,
          ListSerializer(Calendar.serializer()), obj.calendars)
    if (output.shouldEncodeElementDefault(descriptor, 17) || obj.sections != emptyList<Section>())
      output.encodeSerializableElement(descriptor, 17,
          ListSerializer(Section.serializer()), obj.sections)
    if (output.shouldEncodeElementDefault(descriptor, 18) || obj.debug != null)
      output.encodeNullableSerializableElement(descriptor, 18, JourneyDebugSerializer, obj.debug)
    if (output.shouldEncodeElementDefault(descriptor, 19) || obj.links != emptyList<LinkSchema>())
      output.encodeSerializableElement(descriptor, 19,
          ListSerializer(LinkSchema.serializer()), obj.links)
    // Closing the structure after the last element pairs with beginStructure above.
    output.endStructure(descriptor)
  }

}
