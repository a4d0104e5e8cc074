package app.journey

import android.content.Context
import app.coroutine2.JourneyRepository
import app.journey.config.JourneysRequest
import app.travel.JourneyFetchUseCase
import app.travel.JourneysRequestParams2
import functions.Callback
import journey.request.JourneysRequestParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import landador.io.Outcome

/**
 * Searches the journey of a saved favourite between two places (the favourite journey use case,
 * JourneyFetchUseCase kind 0, which keeps the journey under the favourite's travel id for the
 * roadmap) and tells the callback, on the main thread, whether one was found.
 */
object JourneySearchRunner {

    fun search(
        requestId: String,
        fromId: String,
        fromName: String,
        toId: String,
        toName: String,
        journeyTypes: List<*>,
        additionalJourneyOptions: Set<*>,
        isBikeSpecific: Boolean,
        context: Context,
        callback: Callback
    ) {
        val request = JourneysRequest().apply {
            departureId = fromId
            departureName = fromName
            arrivalId = toId
            arrivalName = toName
        }
        // The favourite's connection modes are asked for its first and last sections and its direct path.
        val modes = additionalJourneyOptions.mapTo(LinkedHashSet()) { it as String }
        val options = JourneysRequestParams(directPathModes = modes, firstSectionModes = modes, lastSectionModes = modes)
        CoroutineScope(Dispatchers.IO).launch {
            val journey = runCatching {
                (JourneyFetchUseCase(JourneyRepository(), 0)
                    .execute(JourneysRequestParams2(request, options, requestId, context, isBikeSpecific)) as Outcome<*>).value
            }.getOrNull()
            withContext(Dispatchers.Main) { callback(journey != null) }
        }
    }
}
