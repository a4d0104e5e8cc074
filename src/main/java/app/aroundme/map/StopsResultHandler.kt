/*
 * Reacts to results for the filter presenter, and the kind chooses the reaction. Kind 0 reapplies
 * the filters when any are selected, and kinds other than 0, 1 and 2 also require the filters to
 * be active. Kind 1 turns an outcome of favorite POIs into the bike-share favorites list and then
 * reapplies the bike-share filters. Kind 2 turns an outcome of favorite journeys into display
 * models, section by section. For kinds 1 and 2 the held list is cleared and refilled in place
 * when one exists, and is then assigned back to its holder.
 */
package app.aroundme.map

import landador.io.Outcome
import app.domain2.FavoriteJourneyDomain
import app.domain2.FavoritePoiDomain
import app.domain2.FavoriteSectionDomain
import model.FavoriteBssStationModel
import app.model2.FavoriteJourneyModel
import app.model2.FavoriteSectionModel
import app.poi.toTransportMode
import transport.TransportMode
import transport.TransportMode2
import app.ui.color.UiColor
import views.computeTextColor

internal class StopsResultHandler(val viewModel: FilterPresenter, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                // Applies only when at least one filter is selected. An empty selection leaves the
                // current results untouched.
                if (viewModel.filters.selectedCount() > 0) {
                    viewModel.applyFilters()
                }
            }
            1 -> {
                // The argument must be an Outcome whose success value is a list of favorite POIs;
                // the casts throw otherwise.
                val result = p as Outcome<*>
                // Only POIs whose type equals "BSS" exactly are kept, with a case-sensitive match.
                val bssStations = (result.success as List<FavoritePoiDomain>).filter { it.type == "BSS" }.map { poi ->
                    FavoriteBssStationModel(
                        poi.id,
                        poi.name,
                        poi.providerId,
                        poi.typeId,
                    )
                }
                // When a list is already held, it is cleared and refilled so the same instance
                // stays in place. When the value is null, a new mutable copy is used instead.
                val bssFavorites = (viewModel.favoriteBssStations.value as MutableList<FavoriteBssStationModel>?)?.apply {
                        clear()
                        addAll(bssStations)
                    } ?: bssStations.toMutableList()
                viewModel.favoriteBssStations.value = bssFavorites

                // This runs after the list is replaced, so the bike-share filters see the new
                // favorites.
                if (viewModel.filters.isBssSelected()) {
                    viewModel.applyBssFilters()
                }
            }
            2 -> {
                val result = p as Outcome<*>
                val favoriteJourneys = (result.success as List<FavoriteJourneyDomain>).map { favJourney ->
                    val groupId = favJourney.travelId
                    val selectedCbFaveStartId = favJourney.fromId
                    val selectedCbFaveStartLabel = favJourney.fromLabel
                    val selectedCbFaveEndId = favJourney.toId
                    val selectedCbFaveEndLabel = favJourney.toLabel
                    val cbFavoriteSections = ArrayList<FavoriteSectionModel>()
                    val fullJourneySections = favJourney.sections as List<FavoriteSectionDomain>
                    // The counter tracks the position of the current section so the section before
                    // it can be read. For the first section the index is -1, getOrNull returns
                    // null, and it is never treated as "bss".
                    var currentIndex = 0
                    fullJourneySections.forEach { journeySection ->
                        val previousSection = fullJourneySections.getOrNull(currentIndex - 1)
                        // A bike ride right after a bike rental is a bike-sharing section
                        val transport = if (previousSection?.type == "bss_rent" && journeySection.type == "street_network" && journeySection.mode == "bike") { "bss" } else { toTransportMode(journeySection) }
                        val symbol = journeySection.code
                        val hex = journeySection.color
                        val color = UiColor(hex).color
                        // The text color is computed from the section color and the section's own
                        // text color.
                        val bestColor = computeTextColor(hex, journeySection.textColor)
                        val lineId = journeySection.lineId
                        val commercialMode = journeySection.commercialMode
                        // The mode comes from the name chosen above, including the "bss" override,
                        // while the type comes straight from the raw section type.
                        val transportMode = TransportMode.fromName(transport)
                        val transportType = TransportMode2.fromType(journeySection.type)
                        val duration = journeySection.duration
                        cbFavoriteSections.add(FavoriteSectionModel(
                            symbol,
                            color,
                            bestColor,
                            commercialMode,
                            duration,
                            lineId,
                            transportMode,
                            transportType
                        ))
                        currentIndex += 1
                    }

                    // Each journey keeps its travel id, the start and end ids and labels, the
                    // converted sections in their original order and the bike-specific flag.
                    FavoriteJourneyModel(
                        groupId,
                        selectedCbFaveStartId,
                        selectedCbFaveStartLabel,
                        selectedCbFaveEndId,
                        selectedCbFaveEndLabel,
                        cbFavoriteSections,
                        favJourney.isBikeSpecific
                    )
                }

                // The same reuse rule as for bike-share stations applies: an existing list is
                // refilled, and a null value gets a new list.
                val bookmarksModel = (viewModel.journeyFavorites.value as MutableList<FavoriteJourneyModel>?)?.apply {
                    clear()
                    addAll(favoriteJourneys)
                } ?: favoriteJourneys.toMutableList()
                viewModel.journeyFavorites.value = bookmarksModel
            }
            else -> {
                // Unlike kind 0, this also requires the filters to be active, so selected but
                // inactive filters are not applied.
                if (viewModel.filters.isActive() && viewModel.filters.selectedCount() > 0) {
                    viewModel.applyFilters()
                }
            }
        }
        return Unit
    }
}
