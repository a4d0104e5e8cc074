/*
 * Declares the enums of the transit API's JSON. Each constant is bound by @SerialName to the
 * exact, case-sensitive string on the wire, so renaming a constant leaves the JSON unchanged. The
 * file-wide opt-in is needed for @JsonNames, which adds extra spellings that are accepted only
 * when decoding; encoding always writes the @SerialName. A string that matches no name fails
 * decoding with a SerializationException, because ignoreUnknownKeys skips unknown keys, not
 * unknown values.
 */
@file:OptIn(ExperimentalSerializationApi::class)

package expert

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/** AccessPoint.EmbeddedType: kind of an access point. */
@Serializable
enum class EmbeddedType {
    @SerialName("pt_access_point") PT_ACCESS_POINT,
    @SerialName("poi_access_point") POI_ACCESS_POINT
}

/** EquipmentDetails.EmbeddedType: kind of an equipment. */
@Serializable
enum class EmbeddedType2 {
    @SerialName("escalator") ESCALATOR,
    @SerialName("elevator") ELEVATOR
}

/** Place.EmbeddedType: kind of a place, a place nearby or a public transport object; the upper-case
 * spellings are accepted too. */
@Serializable
enum class EmbeddedPlace {
    @SerialName("line") @JsonNames("LINE") LINE,
    @SerialName("journey_pattern") @JsonNames("JOURNEY_PATTERN") JOURNEY_PATTERN,
    /**
     * Three spellings decode to this constant, including VEHICULE_JOURNEY.
     */
    @SerialName("vehicle_journey") @JsonNames("VEHICLE_JOURNEY", "VEHICULE_JOURNEY") VEHICLE_JOURNEY,
    @SerialName("stop_point") @JsonNames("STOP_POINT") STOP_POINT,
    @SerialName("stop_area") @JsonNames("STOP_AREA") STOP_AREA,
    @SerialName("network") @JsonNames("NETWORK") NETWORK,
    @SerialName("physical_mode") @JsonNames("PHYSICAL_MODE") PHYSICAL_MODE,
    @SerialName("commercial_mode") @JsonNames("COMMERCIAL_MODE") COMMERCIAL_MODE,
    @SerialName("connection") @JsonNames("CONNECTION") CONNECTION,
    @SerialName("journey_pattern_point") @JsonNames("JOURNEY_PATTERN_POINT") JOURNEY_PATTERN_POINT,
    @SerialName("company") @JsonNames("COMPANY") COMPANY,
    @SerialName("route") @JsonNames("ROUTE") ROUTE,
    @SerialName("poi") @JsonNames("POI") POI,
    @SerialName("contributor") @JsonNames("CONTRIBUTOR") CONTRIBUTOR,
    @SerialName("address") @JsonNames("ADDRESS") ADDRESS,
    /**
     * poitype is one word, so poi_type would not match.
     */
    @SerialName("poitype") @JsonNames("POITYPE") POITYPE,
    @SerialName("administrative_region") @JsonNames("ADMINISTRATIVE_REGION") ADMINISTRATIVE_REGION,
    @SerialName("calendar") @JsonNames("CALENDAR") CALENDAR,
    @SerialName("line_group") @JsonNames("LINE_GROUP") LINE_GROUP,
    @SerialName("impact") @JsonNames("IMPACT") IMPACT,
    @SerialName("dataset") @JsonNames("DATASET") DATASET,
    @SerialName("trip") @JsonNames("TRIP") TRIP,
    @SerialName("access_point") @JsonNames("ACCESS_POINT") ACCESS_POINT
}

/** CurrentAvailability.Status. */
@Serializable
enum class AvailabilityStatus {
    @SerialName("unknown") UNKNOWN,
    @SerialName("available") AVAILABLE,
    @SerialName("unavailable") UNAVAILABLE
}

/** Equipments of a stop point or a vehicle. */
@Serializable
enum class Equipment {
    /**
     * The has_ prefix is part of each wire name, so wheelchair_accessibility alone would not
     * decode.
     */
    @SerialName("has_wheelchair_accessibility") HAS_WHEELCHAIR_ACCESSIBILITY,
    @SerialName("has_bike_accepted") HAS_BIKE_ACCEPTED,
    @SerialName("has_air_conditioned") HAS_AIR_CONDITIONED,
    @SerialName("has_visual_announcement") HAS_VISUAL_ANNOUNCEMENT,
    @SerialName("has_audible_announcement") HAS_AUDIBLE_ANNOUNCEMENT,
    @SerialName("has_appropriate_escort") HAS_APPROPRIATE_ESCORT,
    @SerialName("has_appropriate_signage") HAS_APPROPRIATE_SIGNAGE,
    @SerialName("has_school_vehicle") HAS_SCHOOL_VEHICLE,
    @SerialName("has_wheelchair_boarding") HAS_WHEELCHAIR_BOARDING,
    @SerialName("has_sheltered") HAS_SHELTERED,
    @SerialName("has_elevator") HAS_ELEVATOR,
    @SerialName("has_escalator") HAS_ESCALATOR,
    @SerialName("has_bike_depot") HAS_BIKE_DEPOT
}

/** Note.Category. */
@Serializable
enum class NoteCategory {
    @SerialName("comment") COMMENT,
    @SerialName("terminus") TERMINUS
}

/** Disruption.Status. */
@Serializable
enum class DisruptionStatus {
    @SerialName("past") PAST,
    @SerialName("active") ACTIVE,
    @SerialName("future") FUTURE
}

/** FreeFloatingsFreeFloatings.Type. */
@Serializable
enum class FreeFloatingType {
    /**
     * These names are upper case, and no lower-case alternative is declared, so bike fails to
     * decode.
     */
    @SerialName("BIKE") BIKE,
    @SerialName("SCOOTER") SCOOTER,
    @SerialName("MOTORSCOOTER") MOTORSCOOTER,
    @SerialName("STATION") STATION,
    @SerialName("CAR") CAR,
    @SerialName("OTHER") OTHER
}

/** ImpactedStop.StopTimeEffect. */
@Serializable
enum class StopTimeEffect {
    @SerialName("delayed") DELAYED,
    @SerialName("added") ADDED,
    @SerialName("deleted") DELETED,
    @SerialName("unchanged") UNCHANGED
}

/** IndividualInformation.Gender. */
@Serializable
enum class Gender {
    @SerialName("female") FEMALE,
    @SerialName("male") MALE
}

/** Route.IsFrequence. */
@Serializable
enum class RouteFrequence {
    /**
     * The only constant: only the exact string False decodes, and false or True fail.
     */
    @SerialName("False") FALSE
}

/** StopDateTime.AdditionalInformations. */
@Serializable
enum class AdditionalInformations {
    @SerialName("pick_up_only") PICK_UP_ONLY,
    @SerialName("drop_off_only") DROP_OFF_ONLY,
    @SerialName("on_demand_transport") ON_DEMAND_TRANSPORT,
    @SerialName("date_time_estimated") DATE_TIME_ESTIMATED,
    @SerialName("skipped_stop") SKIPPED_STOP
}

/** Freshness of the data of a section or a stop date time. */
@Serializable
enum class DataFreshness {
    /**
     * Decoded from the lower-case strings; realtime is written as one word.
     */
    @SerialName("base_schedule") BASE_SCHEDULE,
    @SerialName("adapted_schedule") ADAPTED_SCHEDULE,
    @SerialName("realtime") REALTIME
}

/** StopDateTime.DepartureOccupancy. */
@Serializable
enum class DepartureOccupancy {
    /**
     * Seven levels; an occupancy string outside this list fails decoding.
     */
    @SerialName("empty") EMPTY,
    @SerialName("many_seats_available") MANY_SEATS_AVAILABLE,
    @SerialName("few_seats_available") FEW_SEATS_AVAILABLE,
    @SerialName("standing_room_only") STANDING_ROOM_ONLY,
    @SerialName("crushed_standing_room_only") CRUSHED_STANDING_ROOM_ONLY,
    @SerialName("full") FULL,
    @SerialName("not_accepting_passengers") NOT_ACCEPTING_PASSENGERS
}

/** Section.TransferType. */
@Serializable
enum class TransferType {
    /**
     * TransferType.WALKING and SectionMode.WALKING share the wire name walking. The declared type
     * of the property decides which enum decodes it.
     */
    @SerialName("walking") WALKING,
    @SerialName("stay_in") STAY_IN
}

/** Section.Mode. */
@Serializable
enum class SectionMode {
    @SerialName("walking") WALKING,
    @SerialName("bike") BIKE,
    @SerialName("car") CAR,
    @SerialName("bss") BSS,
    @SerialName("ridesharing") RIDESHARING,
    @SerialName("carnopark") CARNOPARK,
    /**
     * carnopark and bss are single words on the wire.
     */
    @SerialName("taxi") TAXI
}

/** Section.Type. */
@Serializable
enum class SectionType {
    /**
     * RIDESHARING and ON_DEMAND_TRANSPORT also appear in other enums with the same strings; they
     * are still distinct types.
     */
    @SerialName("public_transport") PUBLIC_TRANSPORT,
    @SerialName("street_network") STREET_NETWORK,
    @SerialName("waiting") WAITING,
    @SerialName("transfer") TRANSFER,
    @SerialName("boarding") BOARDING,
    @SerialName("landing") LANDING,
    @SerialName("bss_rent") BSS_RENT,
    @SerialName("bss_put_back") BSS_PUT_BACK,
    @SerialName("crow_fly") CROW_FLY,
    @SerialName("park") PARK,
    @SerialName("leave_parking") LEAVE_PARKING,
    @SerialName("alighting") ALIGHTING,
    @SerialName("ridesharing") RIDESHARING,
    @SerialName("on_demand_transport") ON_DEMAND_TRANSPORT
}

/** Section.BestBoardingPositions. */
@Serializable
enum class BestBoardingPositions {
    @SerialName("front") FRONT,
    @SerialName("middle") MIDDLE,
    @SerialName("back") BACK
}

/** Severity.Effect. */
@Serializable
enum class ModeType {
    @SerialName("NO_SERVICE") NO_SERVICE,
    @SerialName("REDUCED_SERVICE") REDUCED_SERVICE,
    @SerialName("SIGNIFICANT_DELAYS") SIGNIFICANT_DELAYS,
    @SerialName("DETOUR") DETOUR,
    @SerialName("ADDITIONAL_SERVICE") ADDITIONAL_SERVICE,
    @SerialName("MODIFIED_SERVICE") MODIFIED_SERVICE,
    @SerialName("OTHER_EFFECT") OTHER_EFFECT,
    @SerialName("UNKNOWN_EFFECT") UNKNOWN_EFFECT,
    @SerialName("STOP_MOVED") STOP_MOVED,
    @SerialName("ACCESSIBILITY_ALERT") ACCESSIBILITY_ALERT,
    @SerialName("INFORMATION_ON_OTHER_MOBILITY") INFORMATION_ON_OTHER_MOBILITY
}

/** Stands.Status: state of a bike-sharing station. */
@Serializable
enum class StandsStatus {
    /**
     * UNAVAILABLE reads the same string as AvailabilityStatus.UNAVAILABLE, but the two do not
     * convert into each other.
     */
    @SerialName("unavailable") UNAVAILABLE,
    @SerialName("closed") CLOSED,
    @SerialName("open") OPEN
}
