/*
 * Identifies an object by id, navExtCode and type, as listed in SubscriptionDomain.ptObjects.
 */
package app.domain.report

data class PtObjectDomain (
    val id: String,
    val navExtCode: String,
    val type: String
)
