/*
 * Immutable record linking a disruption level to a line and stop area; periods holds untyped
 * elements.
 */
package app.domain2

import java.util.ArrayList

data class DisruptionDomain(
    val id: String,
    val level: Int,
    val lineId: String,
    val stopAreaId: String,
    val periods: ArrayList<Any>
)
