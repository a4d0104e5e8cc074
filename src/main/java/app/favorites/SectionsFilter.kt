package app.favorites

import app.bookmarks.JourneyWithSections
import app.bookmarks.SectionEntity

/**
 * Orders a bookmarked journey's sections as its sectionsOrder lists them (section uids joined by
 * "-"); a section it does not list goes last.
 */
class SectionsFilter(journey: JourneyWithSections) : Comparator<SectionEntity> {
    private val order = journey.journey.sectionsOrder.split("-")

    override fun compare(first: SectionEntity, second: SectionEntity): Int = rank(first).compareTo(rank(second))

    private fun rank(section: SectionEntity): Int =
        order.indexOf(section.uid?.toString()).let { if (it < 0) Int.MAX_VALUE else it }
}
