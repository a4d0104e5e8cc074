package expert

import kotlinx.serialization.Serializable

/**
 * Every field is optional. Absent objects stay null and absent periods stay an empty list.
 */
@Serializable
data class CurrentAvailability(
    /**
     * The availability status
     */
    val status: AvailabilityStatus? = null,
    /**
     * Periods for status and conditions
     */
    val periods: List<Period> = emptyList(),
    /**
     * Updated date of the availability data
     */
    val updatedAt: String = "",
    /**
     * The cause of the availability
     */
    val cause: Cause? = null,
    /**
     * The effect of the availability
     */
    val effect: Effect? = null
)
