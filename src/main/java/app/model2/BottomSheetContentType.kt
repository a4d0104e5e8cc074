package app.model2

/** What a map marker stands for, and so which sheet its tap opens. */
enum class BottomSheetContentType {
    ADDRESS,
    FREE_FLOATING,
    POI,
    STOP_AREA,
    STOP_POINT,
    VEHICLE_POSITION,
}
