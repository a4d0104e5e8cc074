/*
 * One entry of AutoCompletionDomain.autoCompletions; coords may be null, so callers must handle
 * entries with no position.
 */
package app.domain

import com.google.android.gms.maps.model.LatLng
import journey.request.JourneyRequest

data class AutoCompletionItemDomain(
    val address: String,
    val coords: LatLng?,
    val distance: Int,
    val id: String,
    val lines: List<LineDomain>,
    val name: String,
    val osmRegionId: String,
    val type: JourneyRequest
)
