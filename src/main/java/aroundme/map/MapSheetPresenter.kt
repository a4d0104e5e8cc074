package aroundme.map

import android.widget.Button
import app.aroundme.map.CameraUpdateTask
import app.aroundme.map.FilterViewModel
import app.aroundme.map.NearbyViewModel
import app.aroundme.map.PlaceViewModel
import app.base.BaseViewModel
import app.bookmark3.LineRef
import app.bookmark3.StopPointParams
import app.domain3.TerminusScheduleDomain
import app.domain3.PassageDomain
import app.list.model.AddressAutoCompletionModel
import app.list.model.AddressModel
import app.list.model.FreeFloatingModel
import app.list.model.ListItem
import app.list.model.PoiAutoCompletionModel
import app.list.model.PoiModel
import app.list.model.StopAreaModel
import app.list.model.StopPointModel
import app.list.model.StationAutoCompletionModel
import app.model2.LineModel
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valratix.mobi.R
import landador.io.Outcome
import usecase.dragSafe

/**
 * The sheet of the map's selected marker (MapFragment.sheetAnimator): the address, vehicle,
 * point of interest or stop tapped, with its name and what is known of it (a stop's lines with
 * their favourite stars); showing one opens the sheet.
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
        show(poi, poi.name, fragment.configuration.getPoiTypeLabel(fragment.requireContext(), poi.typeId))

    /**
     * A stop area, or one of its stop points: its name, the codes of the lines that stop and their
     * next departures; the lines' paths and vehicles go on the map.
     */
    fun showStopArea(stopArea: StopAreaModel, stopPoint: StopPointModel? = null) {
        val transports = if (stopPoint != null) listOfNotNull(stopPoint.transport) else stopArea.transports
        val lines = transports.flatMap { it.lines }
        show(stopPoint ?: stopArea, stopPoint?.name ?: stopArea.name, lines.joinToString("  ") { it.code })
        val rows = LinkedHashMap<String, String>()
        lines.forEach { line ->
            dragSafe(fragment.departuresLoader, StopPointParams(line.id, stopArea.id, stopPoint?.id ?: ""), { result ->
                val schedules = (result as Outcome<*>).success as List<TerminusScheduleDomain>?
                // A row a direction: the line, where it goes and its next three times.
                if (schedules != null && detailsViewModel.place.value === (stopPoint ?: stopArea)) {
                    rows[line.id] = schedules.joinToString("\n") { schedule ->
                        "${line.code} ${schedule.direction}  " + (schedule.passages as List<PassageDomain>).take(3)
                            .joinToString("  ") { it.departureDateTime.toString("HH:mm") }
                    }
                    detailsViewModel.departures.value = rows.values.joinToString("\n")
                    fragment.binding.sheetDepartures.text = detailsViewModel.departures.value as String
                }
            }, 2)
        }
        fragment.showLines(stopArea, lines)
        // A star a line: the favourites of the stop read from the bookmarks, a tap flips one.
        lines.forEach { line ->
            val star = Button(fragment.requireContext()).apply { text = line.code }
            fragment.binding.sheetFavorites.addView(star)
            fragment.favoritesViewModel.favoriteLineUseCase(BaseViewModel.generateUuid(),
                { showStar(star, line, (it as Outcome<*>).success == true) }, LineRef(stopArea.id, line.id))
            star.setOnClickListener { fragment.onBookmarkedStopSelected(stopArea, line) { showStar(star, line, it) } }
        }
    }

    private fun showStar(star: Button, line: LineModel, favorite: Boolean) {
        star.isSelected = favorite
        star.setCompoundDrawablesWithIntrinsicBounds(if (favorite) R.drawable.landador_ic_star else R.drawable.landador_ic_star_empty, 0, 0, 0)
        star.contentDescription = star.context.getString(
            if (favorite) R.string.accessibility_remove_from_favorites else R.string.accessibility_add_to_favorites, line.code)
    }

    /**
     * Pads the map's bottom by the sheet's height (CameraUpdateTask, once the views are laid out),
     * then moves the camera to [position] when one is given (DetailsStateCheck passes none).
     */
    fun adjustMapPadding(position: LatLng?, zoom: Float?) {
        fragment.binding.root.post(CameraUpdateTask(this, fragment.binding, 0, fragment.binding.bottomSheet.height, position, zoom))
    }

    /** A place picked in the search (app.nearby.autocomplete.AutoCompletionFragment): its sheet. */
    fun showSearchResult(item: ListItem) {
        when (item) {
            is AddressAutoCompletionModel -> showAddress(item.address)
            is PoiAutoCompletionModel -> showPoi(item.poi)
            is StationAutoCompletionModel -> showStopArea(item.stopArea, item.stopPoint)
        }
    }

    private fun show(place: Any, title: String, details: String) {
        detailsViewModel.place.value = place
        fragment.binding.sheetDepartures.text = ""
        fragment.binding.sheetFavorites.removeAllViews()
        fragment.binding.sheetTitle.text = title
        fragment.binding.sheetDetails.text = details
        fragment.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
