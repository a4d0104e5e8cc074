/*
 * Describes a point of interest by its address, location, provider, status and type.
 */
package app.domain2

import com.google.android.gms.maps.model.LatLng
import app.poi.BikeStationStatus
import app.poi.FilterCallback

/**
 * The availability field is nullable, so a point of interest can carry no availability data.
 */
data class PoiDomain(val address: AddressDomain, val availability: PoiAvailabilityDomain?, val coords: LatLng, val id: String, val name: String,
                     val providerId: String, val status: BikeStationStatus, val type: FilterCallback, val typeId: String)
