/*
 * Holds a disruption's level, styled title and text and its time span, with equality and hashing
 * over all five fields.
 */
package app.journey.model

import android.text.SpannedString
import org.joda.time.DateTime

class DisruptionModel(val level: Int, val title: SpannedString, val text: SpannedString, val begin: DateTime, val end: DateTime?) {
  override fun equals(other : Any?) = when {
    this === other -> true
    other !is DisruptionModel -> false
    level != other.level -> false
    title != other.title -> false
    text != other.text -> false
    begin != other.begin -> false
    end != other.end -> false
    else -> true
  }

  override fun hashCode() : Int {
    var result = level
    result = 31 * result + title.hashCode()
    result = 31 * result + text.hashCode()
    result = 31 * result + begin.hashCode()
    // An open-ended disruption with a null end adds 0 here, and two items whose ends are both null
    // count as equal on that field.
    result = 31 * result + (end?.hashCode() ?: 0)
    return result
  }

  override fun toString() = "DisruptionModel(level=$level, title=$title, text=$text, begin=$begin, end=$end)"
}
