package alertdialog

import landador.io.Outcome
import journey.PointType
import app.domain.PoiDomain

class JourneyResultHandler(private val owner: JourneyViewModel, private val pair: Pair<*, *>, private val kind: Int) : (Any?) -> Any {
    override fun invoke(p: Any?): Any {
        val value = p

        // Failures go to handleFailure. Success requires data to be a PoiDomain.
        if ((value as Outcome).hasFailure()) {
            owner.handleFailure(value.getFailure())
        } else {
            val v = value.data as PoiDomain
            // pair holds a numeric index first and the PointType second.
            JourneyViewModel.applyPoi(owner, (pair.first as Number).toInt(), pair.second as PointType, v)
        }

        return Unit
    }

}
