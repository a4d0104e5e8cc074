/*
 * Handles an item picked from the map's search results. Kind 0 switches the map to details mode,
 * clears the map padding and records the pick in the map view model according to the item's
 * runtime type (address, station or POI). It then opens the search-result sheet, or, for a POI
 * whose category the filters hide, shows a banner explaining that. Last, when the overlay
 * controller exists, it places a marker where needed and animates the camera to the item, with a
 * zoom chosen per type. Any other ListItem subtype only gets the sheet and no camera move. Other
 * kinds do nothing.
 */
package app.aroundme.map

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import app.list.model.AddressAutoCompletionModel
import app.list.model.ListItem
import app.list.model.PoiAutoCompletionModel
import app.list.model.StationAutoCompletionModel
import app.model2.AddressMarkerTag
import app.model2.PoiMarkerTag
import app.poi.filterPoi
import app.poi.setPadding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.valratix.mobi.R
import views.ViewUtils

/**
 * Kind 0 handles an item picked in search results (the other kind, a new list of selected POI
 * categories, is MapFragment.applyPoiFilters).
 */
internal class MapSearchCallback(val fragment: MapFragment, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                // The argument must be a ListItem. Any other value, null included, makes the cast
                // throw before any state changes.
                val item = p as ListItem
                val stateModel = fragment.stateViewModel
                val configuration = fragment.configuration
                // When the map is already in DETAILS, the page state is passed instead of the
                // display mode, so a second pick made from the details view never passes DETAILS
                // as the second argument.
                fragment.setMapMode(
                    MapDisplayMode.DETAILS,
                    if (stateModel.displayMode != MapDisplayMode.DETAILS) fragment.stateViewModel.displayMode else fragment.stateViewModel.pageState,
                )
                fragment.googleMap?.setPadding(0)

                val selectedPoiList = fragment.mapViewModel.selectedPoiList
                var allPoiDisplayed = false
                // For a POI item this is true when one of the selected filter categories has the
                // POI's typeId as its id.
                if (selectedPoiList.any { it.id == (item as? PoiAutoCompletionModel)?.poi?.typeId }) {
                    allPoiDisplayed = true
                }

                // The POI types of the filtered categories are flattened into one list, and a
                // category with null types adds nothing. displayedForEnseigne checks the picked
                // POI's typeId against that list.
                val subcategories = configuration.poiCategories.filterPoi()
                val subcategoryPoiType = subcategories.flatMap { it.types.orEmpty() }
                val isPoi = item is PoiAutoCompletionModel
                val displayedForEnseigne = (item as? PoiAutoCompletionModel)?.poi?.typeId in subcategoryPoiType

                // Address and station picks, and any other non-POI item, always get the sheet. A
                // POI gets it only when its type is visible through either check; otherwise it
                // gets the hidden-category banner.
                if (item !is PoiAutoCompletionModel) {
                    if (item is AddressAutoCompletionModel) {
                        val mapModel = fragment.mapViewModel
                        mapModel.selectedAddress = item.address
                    } else if (item is StationAutoCompletionModel) {
                        val mapModel = fragment.mapViewModel
                        mapModel.selectedStopArea = item.stopArea
                        fragment.mapViewModel.selectedStopPoint = item.stopPoint
                    }
                    // sheetAnimator may be null. In that case no sheet opens, but the selection
                    // set above is still stored.
                    fragment.sheetAnimator?.showSearchResult(item)
                } else if (displayedForEnseigne || allPoiDisplayed) {
                    fragment.mapViewModel.selectedPoi = item.poi
                    fragment.sheetAnimator?.showSearchResult(item)
                } else {
                    // The POI category is hidden by the filters: explain it instead of opening the details
                    val mapModel = fragment.mapViewModel
                    val poi = item.poi
                    val poiName = poi.typeId
                    // The hidden POI is still stored as selected, so the camera code below and the
                    // close button both refer to it.
                    mapModel.selectedPoi = poi
                    val imagePosition = fragment.binding.imagePosition
                    // The banner icon is the icon for the POI type, or the default icon when none
                    // is configured for it.
                    imagePosition.setImageDrawable(configuration.getTypeIconOrDefault(imagePosition.context, poiName, null))

                    val messageView = fragment.binding.byPhoneMessage
                    val poiNameStr = configuration.getPoiTypeLabel(messageView.context, poiName)
                    val message = fragment.getString(R.string.poi_subcategory_not_shown, poiNameStr)
                    val spannable = SpannableString(message)
                    // The bold span covers the first occurrence of the type label in the formatted
                    // message, so the label must appear in the message text for the indices to be
                    // valid.
                    spannable.setSpan(StyleSpan(Typeface.BOLD), spannable.indexOf(poiNameStr), spannable.indexOf(poiNameStr) + poiNameStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                    messageView.text = spannable

                    // The close button's listener is replaced on every hidden pick, so it always
                    // refers to the latest hidden item.
                    fragment.binding.closeButton.setOnClickListener { fragment.showHiddenPoi(item) }

                    ViewUtils.showAnimated(fragment.binding.poiTypeAndPicto)
                }

                // Center camera
                val markerController = fragment.mapOverlayController
                // Without the overlay controller the camera stays where it is, but the selection
                // state set above is kept.
                if (markerController != null) {
                    val map = markerController.map

                    val mapViewModel = markerController.mapViewModel
                    if (item is AddressAutoCompletionModel) {
                        mapViewModel.addressMarkerTag = AddressMarkerTag(
                            item.address.id,
                            item.address.name,
                            item.address.coords
                        )
                        // Each of the three camera branches cancels the view model's pending
                        // refresh before the camera moves.
                        mapViewModel.cancelRefresh()

                        val poiModel = markerController.dataViewModel
                        // The marker and the camera move depend on the selected address held by
                        // the controller's data view model. When that is null, the address tag is
                        // set but the camera does not move.
                        val selectedAddress = poiModel.selectedAddress

                        if (selectedAddress != null) {
                            // The previous selected marker, if any, is removed before the new one
                            // is added.
                            markerController.selectedMarker?.remove()
                            markerController.addSelectedMarker()

                            val coords = selectedAddress.coords
                            map.animateCamera(CameraUpdateFactory.newLatLngZoom(coords, 16f))
                        }
                    } else if (item is PoiAutoCompletionModel) {
                        mapViewModel.cancelRefresh()

                        // An existing marker tag is reused only when both its type id and its id
                        // match the POI. Otherwise a new tag is built from the POI's coordinates,
                        // id, type and name.
                        var poiMarkerTag = mapViewModel.poiMarkers.firstOrNull {
                            it.poiTypeId == item.poi.typeId && it.id == item.poi.id
                        }

                        if (poiMarkerTag == null) {
                            val poi = item.poi
                            poiMarkerTag = PoiMarkerTag(
                                poi.coords,
                                poi.id,
                                poi.typeId,
                                poi.name
                            )
                        }

                        markerController.selectedPoi = poiMarkerTag

                        val coords = item.poi.coords
                        // A zoom of 20 is the closest of the three cases, against 16 for addresses
                        // and stop points.
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(coords, 20f))
                    } else if (item is StationAutoCompletionModel) {
                        mapViewModel.cancelRefresh()

                        val stopPoint = item.stopPoint
                        val coords: LatLng
                        var zoom = 16f
                        // A stop point, when present, wins: it takes the point's coordinates at
                        // the default zoom of 16. Only a bare stop area goes through the transport
                        // check below.
                        if (stopPoint != null) {
                            coords = stopPoint.coords
                        } else {
                            val stopArea = item.stopArea
                            coords = stopArea.coords
                            val physicalModes = stopArea.transports.map { it.physicalModeId }.toSet()
                            // Stations served by buses only are shown a little closer
                            if (physicalModes.size == 1 && physicalModes.contains("physical_mode:Bus")) {
                                zoom = 15f
                            } else {
                                zoom = 14.5f
                            }
                        }

                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(coords, zoom))
                    }
                }
            }
        }
        // Always returns Unit.
        return Unit
    }
}
