package app.filter.model

/**
 * One transport category's rows on the disruptions screen: its disrupted lines, then placeholders
 * while pages remain; [page] is the last page fetched of [pageCount].
 */
class DisruptedLinesSection(val items: MutableList<CountProvider>, var page: Int, var pageCount: Int)
