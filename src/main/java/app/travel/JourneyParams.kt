/*
 * Journey lookup inputs; by default both ids are empty and the offer index is -1.
 */
package app.travel

import journey.request.JourneyType

data class Params(val journeyId: String = "", val journeyType: JourneyType = JourneyType.TRANSPORTS, val ridesharingOfferIndex: Int = -1, val travelId: String = "")
