/*
 * Failure subclass whose constructors choose the reason text. The text comes from a numeric code,
 * from a provider id with an action code, or from line and stop area ids. The last constructor
 * stores error constants as data and sets no reason.
 */
package ui.transport

import landador.io.ErrorConstants
import landador.io.Failure

class RequestFailure : Failure {

	/**
	 * Leaves reason empty and data null, as Failure's defaults.
	 */
	constructor() {
	}

	// the code selects which failure message is used
	constructor(code: Int) {
		// Any unlisted code, such as 0 or 13, falls through to the subscription message.
		reason = when (code) {
			8 -> "Internal server error"
			9 -> "unable to fetch line reports"
			10 -> "environment is missing for alert subscription"
			11 -> "Firebase token is missing for alert subscription"
			12 -> "timezone is missing for alert subscription"
			15 -> "unable to fetch free floating"
			17 -> "unable to fetch POI availability"
			19 -> "unable to fetch networks"
			20 -> "unable to fetch schedules"
			21 -> "unable to fetch stop areas"
			22 -> "unable to fetch stop points"
			23 -> "unable to fetch bss real time data"
			24 -> "unable to fetch car park real time data"
			else -> "unable to add new subscriptions"
		}
	}

	/**
	 * Only action 27 gives the vehicle positions message; every other value reports a missing
	 * subscriber with that id.
	 */
	constructor(providerLandadorId: String, codeAction: Int) {
		reason = when (codeAction) {
			27 -> "unable to fetch vehicle positions for ".plus(
				providerLandadorId
			)
			else -> "unable to find subscriber with id ".plus(providerLandadorId)
		}
	}

	/**
	 * Because status has a default but comes before stopAreaId, a caller must name stopAreaId to
	 * leave status out. The reason text is identical for every status.
	 */
	constructor(lineId: String, status: Int = 0, stopAreaId: String) {
		reason = when (status) {
			14,
			18 -> "unable to fetch disruption for line $lineId and station $stopAreaId"
			else -> "unable to fetch disruption for line $lineId and station $stopAreaId"
		}
	}

	/**
	 * The reason stays empty, so toString shows only the data.
	 */
	constructor(data: ErrorConstants) {
		this.data = data;
	}
}
