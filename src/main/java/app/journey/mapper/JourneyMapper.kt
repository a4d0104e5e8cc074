package app.journey.mapper

import expert.PlacesResponse
import model.AutoCompletionModel

/** Maps the transit API's answers to the models the screens show. */
object JourneyMapper {

    /**
     * The addresses among the found places, as suggestions: the street, its house number, and
     * the postal code and city of the address's first administrative region.
     */
    @JvmStatic
    fun mapToPlaces(response: PlacesResponse): List<AutoCompletionModel> =
        response.places.mapNotNull { place ->
            place.address?.let { address ->
                val region = address.administrativeRegions.firstOrNull()
                AutoCompletionModel(
                    place.id,
                    place.name,
                    address.houseNumber,
                    address.name,
                    region?.zipCode ?: "",
                    region?.name ?: ""
                )
            }
        }
}
