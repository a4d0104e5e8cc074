package aroundme.map

import app.aroundme.map.FilterViewModel
import app.aroundme.map.NearbyViewModel
import app.aroundme.map.PlaceViewModel
import app.list.model.AddressModel
import app.list.model.FreeFloatingModel
import app.list.model.PoiModel
import app.list.model.StopAreaModel
import app.list.model.StopPointModel
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The sheet of the map's selected marker (MapFragment.sheetAnimator): the address, vehicle,
 * point of interest or stop tapped, with its name and what is known of it; showing one opens
 * the sheet.
 */
class MapSheetPresenter(
    val fragment: MapFragment,
    val dataViewModel: NearbyViewModel,
    val uiStateViewModel: FilterViewModel,
) {
    val detailsViewModel = PlaceViewModel()

    fun showAddress(address: AddressModel) = show(address, address.name, address.label)

    fun showFreeFloating(freeFloating: FreeFloatingModel) =
        show(freeFloating, freeFloating.publicId, freeFloating.providerName)

    fun showPoi(poi: PoiModel) =
        show(poi, poi.name, fragment.fontProvider.getPoiTypeLabel(fragment.requireContext(), poi.typeId))

    /** A stop area, or one of its stop points: its name and the codes of the lines that stop. */
    fun showStopArea(stopArea: StopAreaModel, stopPoint: StopPointModel? = null) {
        val transports = if (stopPoint != null) listOfNotNull(stopPoint.transport) else stopArea.transports
        show(stopPoint ?: stopArea, stopPoint?.name ?: stopArea.name,
            transports.flatMap { it.lines }.joinToString("  ") { it.code })
    }

    private fun show(place: Any, title: String, details: String) {
        detailsViewModel.place.value = place
        fragment.binding.sheetTitle.text = title
        fragment.binding.sheetDetails.text = details
        fragment.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
