/*
 * Caches IdentifiableJourney objects in an in-memory list and as JSON files named rj_ plus a key
 * in the app's files directory. Lookups check memory first and then the file; saving writes to
 * both, then deletes expired rj_ files.
 */
package app.journey.cache

import android.content.Context

import java.io.File

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import time.TimeUnitFactor

class JourneyCache {
	private val journeys = arrayListOf<IdentifiableJourney>()

	/**
	 * Added to a file's lastModified time in milliseconds to decide expiry, so it acts as a
	 * millisecond span.
	 */
	private val maxAge = 12 * TimeUnitFactor / 1000000

	fun findByJourneyId(c: Context, journeyId: String): IdentifiableJourney? {
		// If several entries share the id, the earliest added wins; a result decoded from a file
		// is not added to the list.
		return if (journeys.any { it.id == journeyId }) {
			journeys.firstOrNull { it.id == journeyId }
		} else {
			val f = File(c.filesDir, "rj_" + journeyId)
			if (f.exists()) {
				Json.decodeFromString(File(c.filesDir, "rj_" + journeyId).readText())
			} else {
				null
			}
		}
	}

	fun findByTravelId(c: Context, travelId: String): IdentifiableJourney? {
		return if (journeys.any { it.travelId == travelId }) {
			journeys.firstOrNull { it.travelId == travelId }
		} else {
			val f = File(c.filesDir, "rj_" + travelId)
			if (f.exists()) {
				Json.decodeFromString(File(c.filesDir, "rj_" + travelId).readText())
			} else {
				null
			}
		}
	}

	fun save(c: Context, j: ArrayList<IdentifiableJourney>, byTravelId: Boolean) {
		j.forEach {
			journeys.add(it)

			// The flag picks the file key, so findByTravelId finds files saved by travelId, and
			// findByJourneyId those saved by id.
			val id = if (byTravelId) it.travelId else it.id
			val f = File(c.filesDir, "rj_" + id)

			f.writeText(Json.encodeToString(IdentifiableJourney(it.id, it.travelId, it.journey, it.context, it.disruptions, it.notes, it.tickets)))
		}

		// Remove cached journey files older than maxAge
		c.filesDir.listFiles()?.filter { it.name.startsWith("rj_") }?.forEach {
			if (System.currentTimeMillis() >= it.lastModified() + maxAge) {
				it.delete()
			}
		}
	}
}
