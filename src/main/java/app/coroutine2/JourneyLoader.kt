package app.coroutine2

import app.autocompletion.AutoCompletionEntity
import app.autocompletion.AutoCompletionLinesCrossRefEntity
import app.autocompletion.LineEntity
import com.google.android.gms.maps.model.LatLng
import app.domain.LineDomain
import journey.request.JourneyRequest
import landador.io.Outcome

class JourneyLoader(
        private val config: JourneyConfig,
        private val location: LatLng?,
        private val request: JourneyRequest,
        private val fromPlace: String,
        private val toPlace: String,
        private val dateTime: String,
        private val modeName: String,
        private val stops: ArrayList<LineDomain>
) {
    private val coverage = config.coverage

    suspend fun load(): Outcome<Unit> {
        val repository = config.database.autoCompletionDao()
        val id = repository.insert(
                AutoCompletionEntity(
                        null,
                        fromPlace,
                        toPlace,
                        coverage,
                        location?.latitude,
                        location?.longitude,
                        dateTime,
                        modeName,
                        request.code
                )
        )

        // Link every line to the saved entry and build its line entity
        val lines = stops.map { line ->
            repository.insertCrossRef(AutoCompletionLinesCrossRefEntity(fromPlace, line.id, coverage))
            LineEntity(null, line.id, line.code, line.name, coverage, line.color, line.textColor, line.commercialMode)
        }
        repository.insertLines(lines)

        // Trimming runs only when the insert returned a real id, not -1.
        if (id != -1L) {
            // Sorting newest id first puts the oldest entries last, which are the ones removed.
            val updatedEntities = repository.getAllByCoverage(coverage)
                    .sortedWith(compareByDescending { it.autoCompletion.id })
            // Trim the history once it grows past its limit
            if (updatedEntities.size > config.maxResults) {
                // With maxResults 10, every entry past the tenth is removed along with
                // its cross refs.
                updatedEntities.drop(config.maxResults).forEach { entity ->
                    repository.deleteAutoCompletion(coverage, entity.autoCompletion.landadorId)
                    repository.deleteCrossRefs(coverage, entity.autoCompletion.landadorId)
                }
            }
        }

        return Outcome(null, Unit)
    }
}
