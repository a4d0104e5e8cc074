/*
 * A serializable disruption in which every field has a default, so decoding accepts any subset of
 * the fields. When absent, strings are empty, lists are empty, and status and severity are null.
 * Periods, patterns, messages, impacted objects and properties are held as other serializable
 * types.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class Disruption(
    val id: String = "",
    val cause: String = "",
    val contributor: String = "",
    val disruptionId: String = "",
    val impactId: String = "",
    val applicationPeriods: List<Period> = emptyList(),
    val applicationPatterns: List<ApplicationPattern> = emptyList(),
    val status: DisruptionStatus? = null,
    val updatedAt: String = "",
    val tags: List<String> = emptyList(),
    val category: String = "",
    val severity: Severity? = null,
    val messages: List<Message> = emptyList(),
    val impactedObjects: List<Impacted> = emptyList(),
    val uri: String = "",
    val disruptionUri: String = "",
    val properties: List<DisruptionProperty> = emptyList(),
)
