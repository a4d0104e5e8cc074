/*
 * Point of interest record joining coordinates, a nested AddressModel, its FilterCallback type and
 * typeId, BikeStationStatus and provider; availability may be null.
 */
package app.list.model

import app.model2.PoiAvailabilityModel
import app.poi.BikeStationStatus
import app.poi.FilterCallback
import com.google.android.gms.maps.model.LatLng

data class PoiModel(
    val id: String,
    val coords: LatLng,
    val name: String,
    val address: AddressModel,
    val type: FilterCallback,
    val typeId: String,
    val status: BikeStationStatus,
    val availability: PoiAvailabilityModel?,
    val providerId: String
)
