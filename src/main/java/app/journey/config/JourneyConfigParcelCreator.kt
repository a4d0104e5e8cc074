/*
 * Rebuilds a JourneysRequest from a Parcel by reading each property back in a fixed sequence.
 * Parcel values carry no keys, so this order must match, step for step, the order in which the
 * values were written. One swapped or missing read shifts every later field. Nullable properties
 * come from readValue with a safe cast, so a value of another type becomes null rather than
 * throwing. The set, enum and string properties fall back to fixed defaults instead.
 */
package app.journey.config

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime

/**
 * Creator for JourneysRequest parcels. createFromParcel overwrites the properties of a fresh
 * default instance.
 */
class JourneyConfigParcelCreator : Parcelable.Creator<JourneysRequest> {
    override fun createFromParcel(parcel: Parcel): JourneysRequest {
        // Starts from the no-argument JourneysRequest and sets properties inside apply. Any
        // property not assigned here keeps its constructor default.
        return JourneysRequest().apply {
            // readValue reads a type tag and then the value, so a null that was written comes back
            // as null. The as? cast also turns a value of another type into null; for example, a
            // Long read here leaves resultCount null.
            resultCount = parcel.readValue(Int::class.java.classLoader) as? Int
            minTransfers = parcel.readValue(Int::class.java.classLoader) as? Int
            // Only the Set type is checked here, not its element type. When no set is read,
            // the empty set is used instead of null.
            transportModes = parcel.readValue(Set::class.java.classLoader) as? Set<String> ?: emptySet()
            walkSpeed = parcel.readValue(Float::class.java.classLoader) as? Float
            bikeSpeed = parcel.readValue(Float::class.java.classLoader) as? Float
            carSpeed = parcel.readValue(Float::class.java.classLoader) as? Float
            ridesharingSpeed = parcel.readValue(Float::class.java.classLoader) as? Float
            maxTransfers = parcel.readValue(Int::class.java.classLoader) as? Int
            // Enum properties are non-null. A null or mismatched value falls back to BASE_SCHEDULE
            // here, DEPARTURE for dateTimeRepresents, INDIFFERENT for preference and STANDARD for
            // travelerType.
            scheduleType = parcel.readValue(ScheduleMode::class.java.classLoader) as? ScheduleMode ?: ScheduleMode.BASE_SCHEDULE
            // dateTime stays nullable. It becomes a DateTime only when the stored value reads back
            // as one; otherwise it is null.
            dateTime = parcel.readValue(DateTime::class.java.classLoader) as? DateTime
            dateTimeRepresents = parcel.readValue(DepartureMode::class.java.classLoader) as? DepartureMode ?: DepartureMode.DEPARTURE
            departureOffset = parcel.readValue(Int::class.java.classLoader) as? Int
            // Strings use readString rather than readValue, so they had to be written as plain
            // strings. A null string becomes "". Reading one field with the wrong style would
            // misalign every read after it.
            arrivalId = parcel.readString() ?: ""
            arrivalName = parcel.readString() ?: ""
            preference = parcel.readValue(PreferenceMode::class.java.classLoader) as? PreferenceMode ?: PreferenceMode.INDIFFERENT
            // Booleans go through readValue, which keeps three states: true, false and null.
            wheelchair = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
            bikeAllowed = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
            walkingMaxDistance = parcel.readValue(Int::class.java.classLoader) as? Int
            maxCarDistance = parcel.readValue(Int::class.java.classLoader) as? Int
            directPath = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
            walkingDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            bikeDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            carDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            ridesharingDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            transportDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            walkingMaxDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            bikeMaxDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            carMaxDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            ridesharingMaxDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            transportMaxDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            bikeMaxCount = parcel.readValue(Int::class.java.classLoader) as? Int
            carMaxCount = parcel.readValue(Int::class.java.classLoader) as? Int
            ridesharingMaxCount = parcel.readValue(Int::class.java.classLoader) as? Int
            walkingPenalty = parcel.readValue(Int::class.java.classLoader) as? Int
            bikePenalty = parcel.readValue(Int::class.java.classLoader) as? Int
            carPenalty = parcel.readValue(Int::class.java.classLoader) as? Int
            ridesharingPenalty = parcel.readValue(Int::class.java.classLoader) as? Int
            transportPenalty = parcel.readValue(Int::class.java.classLoader) as? Int
            minWaitingTime = parcel.readValue(Int::class.java.classLoader) as? Int
            maxWaitingTime = parcel.readValue(Int::class.java.classLoader) as? Int
            waitingFactor = parcel.readValue(Int::class.java.classLoader) as? Int
            // departureId and departureName sit here in the sequence, far from arrivalId and
            // arrivalName. Their position in the sequence matters, not how related fields are
            // grouped.
            departureId = parcel.readString() ?: ""
            departureName = parcel.readString() ?: ""
            // Float properties follow the same rule as the others: a wrong type or a written null
            // gives null.
            sharedPriceFactor = parcel.readValue(Float::class.java.classLoader) as? Float
            walkingFactor = parcel.readValue(Float::class.java.classLoader) as? Float
            filterCount = parcel.readValue(Int::class.java.classLoader) as? Int
            travelerType = parcel.readValue(ConfigStyle::class.java.classLoader) as? ConfigStyle ?: ConfigStyle.STANDARD
            ratio = parcel.readValue(Float::class.java.classLoader) as? Float
            fastest = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
            additionalTimeBeforeLastSectionTaxi = parcel.readValue(Int::class.java.classLoader) as? Int
            bikeMaxDistance = parcel.readValue(Int::class.java.classLoader) as? Int
            carMaxDistance = parcel.readValue(Int::class.java.classLoader) as? Int
            carSharedMaxDistance = parcel.readValue(Int::class.java.classLoader) as? Int
            carSharedMaxDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            defaultTransfersCount = parcel.readValue(Int::class.java.classLoader) as? Int
            maxAdditionalTranferCount = parcel.readValue(Int::class.java.classLoader) as? Int
            maxCarNoParkDirectPathDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            maxCarNoParkDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            maxDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            maxNbJourneys = parcel.readValue(Int::class.java.classLoader) as? Int
            maxTransfersCount = parcel.readValue(Int::class.java.classLoader) as? Int
            maxTransfersDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            maxWaitingDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            minTransfersDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            taxiDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            taxiMaxDistance = parcel.readValue(Int::class.java.classLoader) as? Int
            timeFrameDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            carNoParkSpeed = parcel.readValue(Float::class.java.classLoader) as? Float
            carSharedSpeed = parcel.readValue(Float::class.java.classLoader) as? Float
            cyclingSpeed = parcel.readValue(Float::class.java.classLoader) as? Float
            taxiSpeed = parcel.readValue(Float::class.java.classLoader) as? Float
            // This is the last value read. Anything written after it in the parcel stays unread.
            disruptionActive = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        }
    }

    /**
     * Required by Parcelable.Creator. It returns an array of the given size with every slot null.
     */
    override fun newArray(size: Int): Array<JourneysRequest?> = arrayOfNulls(size)
}
