package alertdialog

import landador.io.Outcome
import journey.request.RoadmapItemType
import app.domain.PoiDomain

class JourneyResultHandler(private val owner: JourneyViewModel, private val pair: Triple<*, *, *>, private val kind: Int) : (Any?) -> Any {
    override fun invoke(p: Any?): Any {
        val value = p

        // Failures go to reportFailure. Success requires data to be a PoiDomain.
        if ((value as Outcome<*>).hasFailure()) {
            owner.reportFailure(value.getFailure())
        } else {
            val v = value.success as PoiDomain
            // pair holds a numeric index first and the RoadmapItemType second.
            owner.onItemClicked((pair.first as Number).toInt(), pair.second as RoadmapItemType, v)
        }

        return Unit
    }

}
