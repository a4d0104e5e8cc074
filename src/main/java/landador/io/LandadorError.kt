package landador.io

/** The error ids the transit API answers with when it finds no journey. */
enum class LandadorError(val id: String) {
    DATE_OUT_OF_BOUNDS("date_out_of_bounds"),
    NO_ORIGIN("no_origin"),
    NO_DESTINATION("no_destination"),
    NO_ORIGIN_NOR_DESTINATION("no_origin_nor_destination"),
    NO_SOLUTION("no_solution");

    companion object {
        /** The error of an API error id; null for an id not listed here. */
        fun fromId(id: String?): LandadorError? = entries.firstOrNull { it.id == id }
    }
}
