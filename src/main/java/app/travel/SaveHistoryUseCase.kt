package app.travel

import app.autocompletion.JourneyEntity
import app.coroutine2.JourneyConfig
import app.usecase.UseCase
import java.security.MessageDigest
import landador.io.Outcome

class SaveHistoryUseCase(
    val historyRepository: JourneyConfig,
    val kind: Int,
) : UseCase<Any, Any>() {
    /**
     * Returns success whenever the repository call returns.
     */
    internal suspend fun saveHistory(place: PlaceParams): Outcome<Unit> {
        with(place) {
            historyRepository.saveHistory(
                coords = coords,
                name = name,
                id = id,
                address = address,
                osmRegionId = osmRegionId,
                type = type,
                lines = lines
            )
        }
        return Outcome(null, Unit)
    }

    suspend fun saveHistoryEntry(params: RouteEndpointsParams): Outcome<Unit> {
        with(params) {
            val coverage = historyRepository.coverage
            // The history id is the hex-encoded SHA-256 of both endpoint ids
            val digest = MessageDigest.getInstance("SHA-256").digest("$fromId|$toId".encodeToByteArray())
            // Each byte becomes two lowercase hex digits, so the id is always 64 characters.
            val historyId = digest.joinToString("") { "%02x".format(it) }
            val historyDao = historyRepository.database.journeyDao
            val entity = JourneyEntity(null, historyId, fromLabel, fromId, toLabel, toId, historyRepository.coverage)
            // Trimming happens only when insert returns something other than -1.
            if (historyDao.insert(entity) != -1L) {
                // Sorted by descending id, so the entries with the lowest ids come last.
                val history = historyDao.getHistory(coverage).sortedWith(compareByDescending<JourneyEntity> { it.uid })
                // Once the limit is exceeded, every entry past it, the oldest ones, is dropped
                if (history.size > historyRepository.maxResults) {
                    history.drop(historyRepository.maxResults).forEach { historyDao.deleteHistory(coverage, it.historyId) }
                }
            }
        }
        return Outcome(null, Unit)
    }

    // kind selects which of the operations above this instance runs
    override suspend fun execute(params: Any): Any = when (kind) {
        0 -> saveHistory(params as PlaceParams)
        else -> saveHistoryEntry(params as RouteEndpointsParams)
    }
}
