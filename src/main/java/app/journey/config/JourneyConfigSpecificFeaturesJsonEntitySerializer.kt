/*
 * Converts JourneyConfigSpecificFeaturesJsonEntity to and from a structured format as one object
 * with 25 snake_case keys, each bound to a fixed element index. The descriptor sets the key for
 * each index. childSerializers gives the serializer for the same index, and deserialize and
 * serialize address elements by those same indices, so all four must change together when a key is
 * added, removed or reordered. Decoding gathers values into locals, records which indices were
 * seen in an Int bitmask, and then builds the entity in one constructor call. Encoding writes an
 * element only when it differs from its default or when the encoder asks for defaults, so null
 * properties are normally left out.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.journey.config

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * This is a stateless singleton, so one instance serves every call. GeneratedSerializer adds
 * childSerializers to the usual descriptor, serialize and deserialize members.
 */
object JourneyConfigSpecificFeaturesJsonEntitySerializer :
    GeneratedSerializer<JourneyConfigSpecificFeaturesJsonEntity> {
  /**
   * The descriptor is built once, when the object is initialised. The 25 passed to the constructor
   * must equal the number of addElement calls. Each element's index is its position in that list,
   * so application_periods is 0 and vehicle_positions is 24. The true argument marks every element
   * optional, so decoding can finish without a key instead of failing on a missing field.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor(
              "com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificFeaturesJsonEntity",
              this,
              25
          )
          .also { pluginClassDesc ->
            pluginClassDesc.addElement("application_periods", true)
            // Index 1 is read and written with BookmarkJsonEntitySerializer, matching entry 1 of
            // childSerializers.
            pluginClassDesc.addElement("bookmark_mode", true)
            pluginClassDesc.addElement("calories", true)
            pluginClassDesc.addElement("carbon", true)
            pluginClassDesc.addElement("car_parking_highlight", true)
            pluginClassDesc.addElement("car_traffic_jam", true)
            pluginClassDesc.addElement("departure_time_shift", true)
            pluginClassDesc.addElement("disruption_contributors", true)
            pluginClassDesc.addElement("external_navigation", true)
            // Indices 9 to 11 are the only elements handled with IntSerializer.
            pluginClassDesc.addElement("max_favorite_addresses", true)
            pluginClassDesc.addElement("max_favorite_pois", true)
            pluginClassDesc.addElement("max_history", true)
            // Index 12's key is spelled with "walking", while the entity property it fills is
            // minWalingDurationDisplay, so a text search for one spelling misses the other.
            pluginClassDesc.addElement("min_walking_duration_display", true)
            pluginClassDesc.addElement("next_departures", true)
            pluginClassDesc.addElement("park_availability", true)
            pluginClassDesc.addElement("price", true)
            pluginClassDesc.addElement("realtime_delays", true)
            pluginClassDesc.addElement("ridesharing_price", true)
            pluginClassDesc.addElement("search_only", true)
            pluginClassDesc.addElement("speed", true)
            pluginClassDesc.addElement("step_by_step_guidance", true)
            pluginClassDesc.addElement("stop_point_search_mode", true)
            pluginClassDesc.addElement("traffic_mode", true)
            pluginClassDesc.addElement("transport_networks", true)
            // This is the last element, index 24. A new element would take index 25 and needs its
            // own bit in the decode mask, which is a single Int and so holds at most indices 0 to
            // 31.
            pluginClassDesc.addElement("vehicle_positions", true)
          }

  /**
   * Returns one serializer per element in descriptor order, and it must agree with the serializer
   * that deserialize and serialize pass for the same index. Only index 0 is not wrapped in
   * nullable, which matches the non-null Boolean read with decodeBooleanElement; every other entry
   * accepts null. Index 22 gets its serializer from the entity's companion serializer() instead of
   * a named object.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    // Index 7 is the list of String that the entity declares for disruptionContributors.
    return arrayOf(
        BooleanSerializer,
        BookmarkJsonEntitySerializer.nullable,
        BooleanSerializer.nullable,
        BooleanSerializer.nullable,
        BooleanSerializer.nullable,
        BooleanSerializer.nullable,
        JourneyConfigDepartureTimeShiftsSerializer.nullable,
        ListSerializer(String.serializer()).nullable,
        BooleanSerializer.nullable,
        IntSerializer.nullable,
        IntSerializer.nullable,
        IntSerializer.nullable,
        MinWalkingDurationDisplayJsonEntitySerializer.nullable,
        NextDeparturesFeatureSerializer.nullable,
        ParkAvailabilitySerializer.nullable,
        BooleanSerializer.nullable,
        BooleanSerializer.nullable,
        BooleanSerializer.nullable,
        BooleanSerializer.nullable,
        JourneyConfigSpecificFeatureSpeedJsonEntitySerializer.nullable,
        StepByStepGuidanceJsonEntitySerializer.nullable,
        BooleanSerializer.nullable,
        JourneyConfigSpecificFeatureTrafficJsonEntity.serializer().nullable,
        BooleanSerializer.nullable,
        JourneyConfigVehiclePositionsSerializer.nullable)
  }

  /**
   * Fields are collected in locals while the bitmask records which indices were actually read.
   * A value whose bit stays clear takes the entity's default.
   */
  override fun deserialize(decoder: Decoder): JourneyConfigSpecificFeaturesJsonEntity {
    // The descriptor is copied to a local so that every call below refers to the same instance.
    val descriptor: SerialDescriptor = descriptor
    // Opens the object. The matching endStructure runs after both the sequential path and the
    // looping path.
    val compositeDecoder = decoder.beginStructure(descriptor)
    // Starts as false, but that value is never returned when the key is absent, because the
    // bitmask check at the end substitutes true.
    var tmpApplicationPeriods = false
    // All other locals start at null, and null is what the constructor receives for them when
    // their key never appears.
    var tmpBookmarkMode: JourneyConfigSpecificFeaturesBookmarkJsonEntity? = null
    var tmpCalories: Boolean? = null
    var tmpCarbon: Boolean? = null
    var tmpCarParkingHighlight: Boolean? = null
    var tmpCarTrafficJam: Boolean? = null
    var tmpDepartureTimeShift: DepartureTimeShiftsJsonEntity? = null
    var tmpDisruptionContributors: List<String>? = null
    var tmpExternalNavigation: Boolean? = null
    var tmpMaxFavoriteAddresses: Int? = null
    var tmpMaxFavoritePois: Int? = null
    var tmpMaxHistory: Int? = null
    var tmpMinWalkingDurationDisplay: MinWalkingDurationDisplayEntity? = null
    var tmpNextDepartures: JourneyConfigSpecificFeatureNextDeparturesJsonEntity? = null
    var tmpParkAvailability: JourneyConfigSpecificFeatureParkAvailabilityJsonEntity? = null
    var tmpPrice: Boolean? = null
    var tmpRealtimeDelays: Boolean? = null
    var tmpRidesharingPrice: Boolean? = null
    var tmpSearchOnly: Boolean? = null
    var tmpSpeed: JourneyConfigSpecificFeatureSpeedJsonEntity? = null
    var tmpStepByStepGuidance: JourneyConfigSpecificFeatureStepByStepGuidanceJsonEntity? = null
    var tmpStopPointSearchMode: Boolean? = null
    var tmpTrafficMode: JourneyConfigSpecificFeatureTrafficJsonEntity? = null
    var tmpTransportNetworks: Boolean? = null
    var tmpVehiclePositions: VehiclePositionsJsonEntity? = null
    // Bit n is set once element n has been read, so the 25 indices use bits 0 to 24 of this Int.
    // For example, input with only calories and max_history sets bits 2 and 11, giving 4 + 2048 =
    // 2052; bit 0 stays clear, so applicationPeriods becomes true. Only bit 0 is tested when the
    // result is built.
    var tmpBitMask0 = 0
    // A decoder that returns true promises every element in index order, exactly once. Each
    // element is therefore read directly by its fixed index with no lookup. Otherwise keys are
    // taken one at a time, in whatever order the input has.
    if (compositeDecoder.decodeSequentially()) {
      tmpApplicationPeriods = compositeDecoder.decodeBooleanElement(descriptor, 0)
      tmpBitMask0 = tmpBitMask0 or (1 shl 0)
      // null is passed as the previous value because in this path no element has been read before.
      tmpBookmarkMode =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 1, BookmarkJsonEntitySerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 1)
      tmpCalories =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 2, BooleanSerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 2)
      tmpCarbon =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 3, BooleanSerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 3)
      tmpCarParkingHighlight =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 4, BooleanSerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 4)
      tmpCarTrafficJam =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 5, BooleanSerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 5)
      tmpDepartureTimeShift =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 6, JourneyConfigDepartureTimeShiftsSerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 6)
      // A new list serializer is built on each call, here and in the other three places that
      // handle index 7.
      tmpDisruptionContributors =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor,
              7,
              ListSerializer(String.serializer()),
              null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 7)
      tmpExternalNavigation =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 8, BooleanSerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 8)
      tmpMaxFavoriteAddresses =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 9, IntSerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 9)
      tmpMaxFavoritePois =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 10, IntSerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 10)
      tmpMaxHistory =
          compositeDecoder.decodeNullableSerializableElement(descriptor, 11, IntSerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 11)
      tmpMinWalkingDurationDisplay =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 12, MinWalkingDurationDisplayJsonEntitySerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 12)
      tmpNextDepartures =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 13, NextDeparturesFeatureSerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 13)
      tmpParkAvailability =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 14, ParkAvailabilitySerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 14)
      tmpPrice =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 15, BooleanSerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 15)
      tmpRealtimeDelays =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 16, BooleanSerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 16)
      tmpRidesharingPrice =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 17, BooleanSerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 17)
      tmpSearchOnly =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 18, BooleanSerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 18)
      tmpSpeed =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 19, JourneyConfigSpecificFeatureSpeedJsonEntitySerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 19)
      tmpStepByStepGuidance =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 20, StepByStepGuidanceJsonEntitySerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 20)
      tmpStopPointSearchMode =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 21, BooleanSerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 21)
      tmpTrafficMode =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 22, JourneyConfigSpecificFeatureTrafficJsonEntity.serializer(), null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 22)
      tmpTransportNetworks =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 23, BooleanSerializer, null)
      tmpBitMask0 = tmpBitMask0 or (1 shl 23)
      tmpVehiclePositions =
          compositeDecoder.decodeNullableSerializableElement(
              descriptor, 24, JourneyConfigVehiclePositionsSerializer, null)
      // On this path the mask ends with all 25 bits set, 2^25 - 1 = 33554431, so
      // applicationPeriods always takes the decoded value.
      tmpBitMask0 = tmpBitMask0 or (1 shl 24)
    } else {
      var loop = true
      while (loop) {
        // decodeElementIndex maps the next key to its descriptor index, so keys may arrive in any
        // order and absent keys are never seen. DECODE_DONE ends the loop, and any index outside 0
        // to 24 reaches the last branch and throws UnknownFieldException.
        when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
          CompositeDecoder.DECODE_DONE -> {
            loop = false
          }
          0 -> {
            // Unlike every other element, this one uses the non-nullable boolean read, so a null
            // value here cannot become a null property.
            tmpApplicationPeriods = compositeDecoder.decodeBooleanElement(descriptor, 0)
            tmpBitMask0 = tmpBitMask0 or (1 shl 0)
          }
          1 -> {
            // The current local goes in as the previous value. If the same key appears twice, the
            // decoder receives the first result and the local keeps whatever the second call
            // returns.
            tmpBookmarkMode =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor,
                    1,
                    BookmarkJsonEntitySerializer,
                    tmpBookmarkMode)
            tmpBitMask0 = tmpBitMask0 or (1 shl 1)
          }
          2 -> {
            tmpCalories =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor, 2, BooleanSerializer, tmpCalories)
            tmpBitMask0 = tmpBitMask0 or (1 shl 2)
          }
          3 -> {
            tmpCarbon =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor, 3, BooleanSerializer, tmpCarbon)
            tmpBitMask0 = tmpBitMask0 or (1 shl 3)
          }
          4 -> {
            tmpCarParkingHighlight =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor, 4, BooleanSerializer, tmpCarParkingHighlight)
            tmpBitMask0 = tmpBitMask0 or (1 shl 4)
          }
          5 -> {
            tmpCarTrafficJam =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor, 5, BooleanSerializer, tmpCarTrafficJam)
            tmpBitMask0 = tmpBitMask0 or (1 shl 5)
          }
          6 -> {
            // Decodes into a DepartureTimeShiftsJsonEntity through
            // JourneyConfigDepartureTimeShiftsSerializer, the same serializer listed at index 6 of
            // childSerializers.
            tmpDepartureTimeShift =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor, 6, JourneyConfigDepartureTimeShiftsSerializer, tmpDepartureTimeShift)
            tmpBitMask0 = tmpBitMask0 or (1 shl 6)
          }
          7 -> {
            // The list is decoded as one value, and the local holds whatever the last call for
            // index 7 returned.
            tmpDisruptionContributors =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor,
                    7,
                    ListSerializer(String.serializer()),
                    tmpDisruptionContributors)
            tmpBitMask0 = tmpBitMask0 or (1 shl 7)
          }
          8 -> {
            tmpExternalNavigation =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor, 8, BooleanSerializer, tmpExternalNavigation)
            tmpBitMask0 = tmpBitMask0 or (1 shl 8)
          }
          9 -> {
            tmpMaxFavoriteAddresses =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor, 9, IntSerializer, tmpMaxFavoriteAddresses)
            tmpBitMask0 = tmpBitMask0 or (1 shl 9)
          }
          10 -> {
            tmpMaxFavoritePois =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor, 10, IntSerializer, tmpMaxFavoritePois)
            tmpBitMask0 = tmpBitMask0 or (1 shl 10)
          }
          11 -> {
            tmpMaxHistory =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor, 11, IntSerializer, tmpMaxHistory)
            tmpBitMask0 = tmpBitMask0 or (1 shl 11)
          }
          12 -> {
            // The local's type is MinWalkingDurationDisplayEntity, produced by
            // MinWalkingDurationDisplayJsonEntitySerializer, and it is passed to the constructor
            // argument minWalingDurationDisplay.
            tmpMinWalkingDurationDisplay =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor,
                    12,
                    MinWalkingDurationDisplayJsonEntitySerializer,
                    tmpMinWalkingDurationDisplay)
            tmpBitMask0 = tmpBitMask0 or (1 shl 12)
          }
          13 -> {
            tmpNextDepartures =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor,
                    13,
                    NextDeparturesFeatureSerializer,
                    tmpNextDepartures)
            tmpBitMask0 = tmpBitMask0 or (1 shl 13)
          }
          14 -> {
            tmpParkAvailability =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor,
                    14,
                    ParkAvailabilitySerializer,
                    tmpParkAvailability)
            tmpBitMask0 = tmpBitMask0 or (1 shl 14)
          }
          15 -> {
            tmpPrice =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor, 15, BooleanSerializer, tmpPrice)
            tmpBitMask0 = tmpBitMask0 or (1 shl 15)
          }
          16 -> {
            tmpRealtimeDelays =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor, 16, BooleanSerializer, tmpRealtimeDelays)
            tmpBitMask0 = tmpBitMask0 or (1 shl 16)
          }
          17 -> {
            tmpRidesharingPrice =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor, 17, BooleanSerializer, tmpRidesharingPrice)
            tmpBitMask0 = tmpBitMask0 or (1 shl 17)
          }
          18 -> {
            tmpSearchOnly =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor, 18, BooleanSerializer, tmpSearchOnly)
            tmpBitMask0 = tmpBitMask0 or (1 shl 18)
          }
          19 -> {
            tmpSpeed =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor,
                    19,
                    JourneyConfigSpecificFeatureSpeedJsonEntitySerializer,
                    tmpSpeed)
            tmpBitMask0 = tmpBitMask0 or (1 shl 19)
          }
          20 -> {
            tmpStepByStepGuidance =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor,
                    20,
                    StepByStepGuidanceJsonEntitySerializer,
                    tmpStepByStepGuidance)
            tmpBitMask0 = tmpBitMask0 or (1 shl 20)
          }
          21 -> {
            tmpStopPointSearchMode =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor,
                    21,
                    BooleanSerializer,
                    tmpStopPointSearchMode)
            tmpBitMask0 = tmpBitMask0 or (1 shl 21)
          }
          22 -> {
            tmpTrafficMode =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor,
                    22,
                    JourneyConfigSpecificFeatureTrafficJsonEntity.serializer(),
                    tmpTrafficMode)
            tmpBitMask0 = tmpBitMask0 or (1 shl 22)
          }
          23 -> {
            tmpTransportNetworks =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor,
                    23,
                    BooleanSerializer,
                    tmpTransportNetworks)
            tmpBitMask0 = tmpBitMask0 or (1 shl 23)
          }
          24 -> {
            tmpVehiclePositions =
                compositeDecoder.decodeNullableSerializableElement(
                    descriptor,
                    24,
                    JourneyConfigVehiclePositionsSerializer,
                    tmpVehiclePositions)
            // This is the highest bit used: 1 shl 24 = 16777216.
            tmpBitMask0 = tmpBitMask0 or (1 shl 24)
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    // Closes the structure opened by beginStructure. It is reached only when every read succeeded,
    // since any exception leaves the method first. Every nullable property below takes its local
    // unchanged, so an absent key and an explicit null both yield null.
    compositeDecoder.endStructure(descriptor)
    // The bitmask tells which keys were present; an absent application_periods takes the
    // entity's default true.
    return JourneyConfigSpecificFeaturesJsonEntity(
        applicationPeriods = if (tmpBitMask0 and 1 != 0) tmpApplicationPeriods else true,
        bookmarkMode = tmpBookmarkMode,
        calories = tmpCalories,
        carbon = tmpCarbon,
        carParkingHighlight = tmpCarParkingHighlight,
        carTrafficJam = tmpCarTrafficJam,
        departureTimeShift = tmpDepartureTimeShift,
        disruptionContributors = tmpDisruptionContributors,
        externalNavigation = tmpExternalNavigation,
        maxFavoriteAddresses = tmpMaxFavoriteAddresses,
        maxFavoritePois = tmpMaxFavoritePois,
        maxHistory = tmpMaxHistory,
        minWalingDurationDisplay = tmpMinWalkingDurationDisplay,
        nextDepartures = tmpNextDepartures,
        parkAvailability = tmpParkAvailability,
        price = tmpPrice,
        realtimeDelays = tmpRealtimeDelays,
        ridesharingPrice = tmpRidesharingPrice,
        searchOnly = tmpSearchOnly,
        speed = tmpSpeed,
        stepByStepGuidance = tmpStepByStepGuidance,
        stopPointSearchMode = tmpStopPointSearchMode,
        trafficMode = tmpTrafficMode,
        transportNetworks = tmpTransportNetworks,
        vehiclePositions = tmpVehiclePositions)
  }

  /**
   * Writes each element at the same index it is read from, in ascending index order. Each guarded
   * block writes its element when the encoder asks for defaults at that index, or when the value
   * is not the default: false for index 0, non-null for the rest.
   */
  override fun serialize(encoder: Encoder, value: JourneyConfigSpecificFeaturesJsonEntity) {
    val descriptor: SerialDescriptor = descriptor
    // Opened here and closed by endStructure at the end; every element write goes through this
    // composite encoder.
    val compositeEncoder = encoder.beginStructure(descriptor)
    // applicationPeriods defaults to true, so only false is written unless defaults are encoded
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || !value.applicationPeriods) {
      // Only here is a plain boolean written; every other element goes through the nullable
      // element call with its serializer.
      compositeEncoder.encodeBooleanElement(descriptor, 0, value.applicationPeriods)
    }
    // With an encoder that does not ask for defaults, a null bookmarkMode is left out entirely
    // instead of being written as null. When defaults are requested, null is written through the
    // nullable element call. The same rule holds for indices 2 to 24.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) ||
        value.bookmarkMode != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 1, BookmarkJsonEntitySerializer, value.bookmarkMode)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.calories != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 2, BooleanSerializer, value.calories)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.carbon != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 3, BooleanSerializer, value.carbon)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) ||
        value.carParkingHighlight != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 4, BooleanSerializer, value.carParkingHighlight)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 5) ||
        value.carTrafficJam != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 5, BooleanSerializer, value.carTrafficJam)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 6) ||
        value.departureTimeShift != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 6, JourneyConfigDepartureTimeShiftsSerializer, value.departureTimeShift)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 7) ||
        value.disruptionContributors != null) {
      // null is handled by encodeNullableSerializableElement. Since only non-null values reach
      // this call unless
      // defaults are requested, an empty list is written as an empty array.
      compositeEncoder.encodeNullableSerializableElement(
          descriptor,
          7,
          ListSerializer(String.serializer()),
          value.disruptionContributors)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 8) ||
        value.externalNavigation != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 8, BooleanSerializer, value.externalNavigation)
    }
    // Int values are written whenever they are non-null, including 0.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 9) ||
        value.maxFavoriteAddresses != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 9, IntSerializer, value.maxFavoriteAddresses)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 10) ||
        value.maxFavoritePois != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 10, IntSerializer, value.maxFavoritePois)
    }
    // Worked case: for a value whose only non-null property is maxHistory = 5 and whose
    // applicationPeriods is true, an encoder that skips defaults writes only the max_history
    // element, with 5.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 11) ||
        value.maxHistory != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 11, IntSerializer, value.maxHistory)
    }
    // The property name minWalingDurationDisplay is used as it stands; in the output its key is
    // min_walking_duration_display, from index 12.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 12) ||
        value.minWalingDurationDisplay != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 12, MinWalkingDurationDisplayJsonEntitySerializer,
          value.minWalingDurationDisplay)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 13) ||
        value.nextDepartures != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 13, NextDeparturesFeatureSerializer, value.nextDepartures)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 14) ||
        value.parkAvailability != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 14, ParkAvailabilitySerializer, value.parkAvailability)
    }
    // Boolean? elements such as price follow the null-skipping rule: false is non-null and is
    // always written, and only null is dropped. This differs from index 0, where false is the
    // value that gets written.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 15) || value.price != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 15, BooleanSerializer, value.price)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 16) ||
        value.realtimeDelays != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 16, BooleanSerializer, value.realtimeDelays)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 17) ||
        value.ridesharingPrice != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 17, BooleanSerializer, value.ridesharingPrice)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 18) ||
        value.searchOnly != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 18, BooleanSerializer, value.searchOnly)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 19) ||
        value.speed != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 19, JourneyConfigSpecificFeatureSpeedJsonEntitySerializer, value.speed)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 20) ||
        value.stepByStepGuidance != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 20, StepByStepGuidanceJsonEntitySerializer, value.stepByStepGuidance)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 21) ||
        value.stopPointSearchMode != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 21, BooleanSerializer, value.stopPointSearchMode)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 22) ||
        value.trafficMode != null) {
      // The traffic serializer is fetched from the entity's companion on each write, as in
      // childSerializers and deserialize.
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 22, JourneyConfigSpecificFeatureTrafficJsonEntity.serializer(), value.trafficMode)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 23) ||
        value.transportNetworks != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 23, BooleanSerializer, value.transportNetworks)
    }
    // Index 24 is the last element. A new element would follow here with index 25 and the same
    // guard.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 24) ||
        value.vehiclePositions != null) {
      compositeEncoder.encodeNullableSerializableElement(
          descriptor, 24, JourneyConfigVehiclePositionsSerializer, value.vehiclePositions)
    }
    // Closes the object; in JSON output this is where the closing brace is written.
    compositeEncoder.endStructure(descriptor)
  }
}
