/*
 * Turns an auto-completion response into the flat list of rows shown by the journey search screen.
 * The callback ignores any outcome whose message differs from the view model's current request id,
 * sends failures to the view model, and on success builds rows through the companion's createView
 * before posting them to autoCompletionLiveData. createView maps each suggestion to an item with
 * an icon and its lines grouped by mode. It then lays out sections: history and favorites when the
 * query is empty, otherwise stations, places and addresses. Section titles and the optional top
 * spacer are rows of their own, told apart by viewType.
 */
package app.journey2

import com.valratix.mobi.R
import app.domain.AutoCompletionDomain
import mapper.toLineModels
import app.journey.model.AutoCompletionItemModel
import app.journey.model.FavoriteType
import app.journey.model.ModeLinesModel
import app.journey.config.JourneySdk
import journey.request.JourneyRequest.ADDRESS
import journey.request.JourneyRequest.POI
import journey.request.JourneyRequest.STOP_AREA
import journey.request.JourneyRequest.STOP_POINT
import journey.request.SearchMode
import landador.io.Failure
import landador.io.Outcome
import utils.sortedNaturallyBy

/**
 * Handle the auto completion search request response
 */
class SearchSuggestionsCallback(
	private val query: String,
	private val viewModel: JourneysViewModel,
	private val withHeader: Boolean
) : (Outcome<AutoCompletionDomain>) -> Unit {
	/**
	 * A stale response is dropped without reporting anything, even when it is a failure, so only
	 * the matching request can change the list or raise an error.
	 */
	override fun invoke(outcome: Outcome<AutoCompletionDomain>) {
		// Only the response of the latest request is handled
		if (outcome.message == viewModel.currentRequestId) {
			outcome.handle(viewModel::reportFailure, ::handleOnSuccess)
		}
	}

	private fun handleOnSuccess(result: AutoCompletionDomain) {
		// An empty query means the request asked for history rather than matches. Any non-empty
		// text, even blanks, gives the RESULTS layout.
		val searchMode = if (query.isEmpty()) SearchMode.HISTORY else SearchMode.RESULTS
		viewModel.autoCompletionLiveData.value = createView(
			result,
			searchMode,
			withHeader,
		)
	}

	private companion object {
		fun createView(
			autoCompletionDomain: AutoCompletionDomain,
			searchMode: SearchMode,
			withHeader: Boolean
		): List<AutoCompletionItemModel> {
			val autoCompletionItems = ArrayList<AutoCompletionItemModel>()
			autoCompletionItems.addAll(
				autoCompletionDomain.autoCompletions.map {
					val type = it.type
					var name = it.name
					// Only ADDRESS rows show the address in place of the name. Types outside the
					// four known ones get an empty name and a -1 icon. They can appear under
					// history but fall out of every RESULTS section, since those filter on known
					// types.
					val drawable = when (type) {
						ADDRESS -> {
							name = it.address
							R.drawable.landador_ic_address
						}
						POI -> R.drawable.landador_ic_departure_map
						STOP_AREA, STOP_POINT -> R.drawable.landador_ic_station
						else -> {
							name = ""
							-1
						}
					}
					// Group the lines by physical mode, in the order of the configured transport categories
					val linesByMode = it.lines.toLineModels().groupBy { line ->
						Pair(line.physicalModeId, line.commercialModeId)
					}
					// The configured physical modes, flattened in category order with duplicates
					// removed, so indexOf gives each mode's first position.
					val modeIds = JourneySdk.getInstance().configuration.transportCategories
						.flatMap { category -> category.physicalModes }
						.distinct()
					// Groups are ordered by their physical mode's position in modeIds. A mode
					// missing from the configuration gets -1 and so comes first. For example, with
					// modeIds [metro, bus] and groups bus, tram, metro, the order is tram, metro,
					// bus. The sort is stable, so equal keys keep their first-seen order, and the
					// lines in each group are sorted naturally by code.
					val modeLines = LinkedHashMap(
						linesByMode.toList().sortedBy { (mode, _) -> modeIds.indexOf(mode.first) }.toMap()
					).map { (mode, lines) ->
						ModeLinesModel(mode.second, mode.first, ArrayList(lines.sortedNaturallyBy { line -> line.code }))
					}
					// viewType 1 marks a history row and 0 marks a search result row.
					AutoCompletionItemModel(
						address = it.address,
						coords = it.coords,
						distance = it.distance,
						iconRes = drawable,
						id = it.id,
						name = name,
						osmRegionId = it.osmRegionId,
						type = it.type,
						modeLines = modeLines,
						viewType = if (searchMode == SearchMode.HISTORY) 1 else 0
					)
				}
			)

			// Dummy row just to keep space above items
			val items = if (withHeader) ArrayList<AutoCompletionItemModel>().apply {
				add(AutoCompletionItemModel(viewType = 7))
			} else ArrayList()
			when (searchMode) {
				SearchMode.HISTORY -> {
					// The history title is added only when there is at least one suggestion to
					// show under it.
					if (autoCompletionItems.isNotEmpty()) {
						items.add(
							AutoCompletionItemModel(
								nameRes = R.string.history,
								viewType = 5
							)
						)
						items.addAll(autoCompletionItems)
					}
					val feature = JourneySdk.getInstance().configuration

					// Favorites appear only when features are enabled and the autocompletion
					// display flag is explicitly true. A null anywhere in that chain counts as
					// off.
					if (feature.isFeatureEnabled() && feature.features.bookmarkMode?.display?.autocompletion == true) {
						val favorites = autoCompletionDomain.favoriteAddresses

						// Sort Home, Office, Others favorite locations
						val favoriteSpecialLocationsModel = ArrayList<AutoCompletionItemModel>()
						val homePlace = favorites.firstOrNull { place -> place.type == "home" }

						// With no saved home, a placeholder row without an address is added, so a
						// Home row is always present. Work is handled the same way below.
						if (homePlace == null) {
							favoriteSpecialLocationsModel.add(
								AutoCompletionItemModel(
									nameRes = R.string.home,
									favoriteType = FavoriteType.HOME,
									viewType = 2
								)
							)
						} else {
							favoriteSpecialLocationsModel.add(
								AutoCompletionItemModel(
									houseNumber = homePlace.houseNumber,
									roadName = homePlace.roadName,
									city = homePlace.city,
									postalCode = homePlace.postalCode,
									favoriteType = FavoriteType.HOME,
									nameRes = R.string.home,
									id = homePlace.id,
									viewType = 2
								)
							)
						}

						val officePlace = favorites.firstOrNull { place -> place.type == "work" }
						if (officePlace == null) {
							favoriteSpecialLocationsModel.add(
								AutoCompletionItemModel(
									nameRes = R.string.work,
									favoriteType = FavoriteType.WORK,
									viewType = 2
								)
							)
						} else {
							favoriteSpecialLocationsModel.add(
								AutoCompletionItemModel(
									houseNumber = officePlace.houseNumber,
									roadName = officePlace.roadName,
									city = officePlace.city,
									postalCode = officePlace.postalCode,
									favoriteType = FavoriteType.WORK,
									nameRes = R.string.work,
									id = officePlace.id,
									viewType = 2
								)
							)
						}

						// Only "other" entries pass the filter, so the when below always yields
						// OTHER here.
						favoriteSpecialLocationsModel.addAll(
							favorites.filter { domain -> domain.type == "other" }.map {
								AutoCompletionItemModel(
									houseNumber = it.houseNumber,
									roadName = it.roadName,
									city = it.city,
									postalCode = it.postalCode,
									favoriteType = when (it.type) {
										"home" -> FavoriteType.HOME
										"work" -> FavoriteType.WORK
										else -> FavoriteType.OTHER
									},
									name = it.name,
									id = it.id,
									viewType = 2
								)
							}
						)

						val favoritePlacesModel = autoCompletionDomain.favoritePois.map {
							AutoCompletionItemModel(
								id = it.id,
								city = it.address.city,
								address = it.address.roadName,
								houseNumber = it.address.houseNumber,
								postalCode = it.address.postalCode,
								name = it.name,
								viewType = 4
							)
						}

						// Home and work rows were always added above, so this check always passes.
						// Favorite POIs follow the special locations under the same title.
						if (favoriteSpecialLocationsModel.isNotEmpty()) {
							items.add(
								AutoCompletionItemModel(
									nameRes = R.string.favorites,
									viewType = 5
								)
							)
							items.addAll(favoriteSpecialLocationsModel)
							items.addAll(favoritePlacesModel)
						}
					}
				}
				SearchMode.RESULTS -> {
					// Sections come in a fixed order: stations, then places, then addresses. Each
					// is sorted by ascending distance and gets a title only when it is non-empty.
					val stations = autoCompletionItems.filter { item -> item.type == STOP_AREA || item.type == STOP_POINT }.sortedBy { item -> item.distance }
					if (stations.isNotEmpty()) {
						items.add(
							AutoCompletionItemModel(
								nameRes = R.string.stations,
								viewType = 5
							)
						)
						items.addAll(stations)
					}
					val places = autoCompletionItems.filter { item -> item.type == POI }.sortedBy { item -> item.distance }
					if (places.isNotEmpty()) {
						items.add(
							AutoCompletionItemModel(
								nameRes = R.string.places,
								viewType = 5
							)
						)
						items.addAll(places)
					}
					val addresses = autoCompletionItems.filter { item -> item.type == ADDRESS }.sortedBy { item -> item.distance }
					if (addresses.isNotEmpty()) {
						items.add(
							AutoCompletionItemModel(
								nameRes = R.string.addresses,
								viewType = 5
							)
						)
						items.addAll(addresses)
					}
				}
			}
			return items
		}
	}
}
