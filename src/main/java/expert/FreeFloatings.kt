/*
 * Serializable list of free-floating entries with warnings; pagination has no default, so input
 * must contain it.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class FreeFloatings(
    val freeFloatings: List<FreeFloatingsFreeFloatings> = emptyList(),
    val pagination: Pagination,
    val warnings: List<Warning> = emptyList(),
)
