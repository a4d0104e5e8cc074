/*
 * One upcoming departure with an optional delayed passage and a real-time flag; isSelected is
 * mutable, so selection can change in place.
 */
package app.journey.model

import org.joda.time.DateTime

data class RoadmapNextDepartureModel(
    val direction: String,
    val passage: DateTime,
    val delayedPassage: DateTime?,
    val contextDateTime: DateTime,
    val requestDateTime: DateTime,
    val requestDateTimeIsNow: Boolean,
    val isRealTime: Boolean,
    var isSelected: Boolean
)
