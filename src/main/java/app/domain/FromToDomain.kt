/*
 * Value type for one endpoint. All four nested place values are non-null, so each must be supplied
 * whatever embeddedType holds.
 */
package app.domain

data class FromToDomain(
    val address: AddressDomain,
    val administrativeRegion: AdministrativeRegionDomain,
    val embeddedType: String,
    val id: String,
    val name: String,
    val poi: PoiDomain,
    val stopArea: StopDomain,
    val stopPoint: StopDomain
)
