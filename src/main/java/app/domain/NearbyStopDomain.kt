/*
 * Ties a stop to its mode ids and a mutable ArrayList of lines.
 */
package app.domain

data class NearbyStopDomain(
        val physicalModeId: String,
        val commercialModeId: String,
        val stop: StopDomain,
        val lines: ArrayList<LineDomain>
)
