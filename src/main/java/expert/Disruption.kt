package expert

import kotlinx.serialization.Serializable

/**
 * Every field is optional, so an absent string cannot be told apart from an empty one; absent
 * status or severity stays null.
 */
@Serializable
data class Disruption(
    val id: String = "",
    val cause: String = "",
    val contributor: String = "",
    val disruptionId: String = "",
    val impactId: String = "",
    val applicationPeriods: List<Any> = emptyList(),
    val applicationPatterns: List<Any> = emptyList(),
    val status: DisruptionStatus? = null,
    val updatedAt: String = "",
    val tags: List<Any> = emptyList(),
    val category: String = "",
    val severity: Severity? = null,
    val messages: List<Any> = emptyList(),
    val impactedObjects: List<Any> = emptyList(),
    val uri: String = "",
    val disruptionUri: String = "",
    val properties: List<Any> = emptyList(),
)
