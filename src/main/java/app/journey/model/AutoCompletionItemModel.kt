/*
 * Holds one autocompletion list entry; every field has a default, so each caller sets only the
 * fields a given suggestion has.
 */
package app.journey.model

import com.google.android.gms.maps.model.LatLng
import journey.request.JourneyRequest

data class AutoCompletionItemModel(
    val address: String = "",
    val coords: LatLng? = null,
    val city: String = "",
    val distance: Int = -1,
    val favoriteType: FavoriteType? = null,
    val houseNumber: Int = -1,
    val iconRes: Int = -1,
    val id: String = "",
    var isLoading: Boolean = false,
    val modeLines: List<Any> = emptyList(),
    val name: String = "",
    val nameRes: Int = -1,
    val osmRegionId: String = "",
    val postalCode: String = "",
    val roadName: String = "",
    val showMenu: Boolean = false,
    val type: JourneyRequest? = null,
    override val viewType: Int = -1
) : ListItem()
