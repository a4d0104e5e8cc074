package app.poi

/**
 * What the map's quick filter shows: everything, one transport mode, points of interest or
 * free-floating vehicles (QuickFilterModel.type). The marker controller reads ALL and POI by
 * ordinal (0 and 2).
 */
enum class FilterMode {
    ALL, TRANSPORT, POI, FREE_FLOATING,
}
