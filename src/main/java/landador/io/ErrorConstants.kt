/*
 * Turns the error id of a transit API answer into one of these constants. errorFromId compares the
 * id against a fixed table and falls back to UNKNOWN, so callers always get a constant and never
 * null.
 */
package landador.io

/** Error ids of the transit API, as errorFromId maps them. */
enum class ErrorConstants {
    /**
     * Each constant before UNKNOWN has exactly one id in errorFromId, which is its name in lower
     * case. The one exception is NO_DEPARTURE_THIS_DATE, which is reached by
     * no_departure_this_day.
     */
    NO_SOLUTION, BAD_FILTER, BAD_FORMAT, CONFIG_EXCEPTION, UNABLE_TO_PARSE, UNKNOWN_API, ACTIVE_DISRUPTION,
    DATE_OUT_OF_BOUNDS, NO_ACTIVE_CIRCULATION_THIS_DAY, NO_DEPARTURE_THIS_DATE, NO_DESTINATION, NO_ORIGIN,
    NO_ORIGIN_NOR_DESTINATION, PARTIAL_TERMINUS, TERMINUS, UNKNOWN_OBJECT, INTERNAL_ERROR,
    /**
     * UNKNOWN has no id of its own. For example, both unknown and NO_SOLUTION fall to it, the
     * latter because upper case does not match no_solution.
     */
    SERVICE_UNAVAILABLE, DEAD_SOCKET, TECHNICAL_ERROR, UNKNOWN;

    companion object {
        /**
         * Matching is exact and case-sensitive. Any other id, including an empty one, maps to
         * UNKNOWN.
         */
        @JvmStatic
        fun errorFromId(id: String): ErrorConstants = when (id) {
            "no_solution" -> ErrorConstants.NO_SOLUTION
            "bad_filter" -> ErrorConstants.BAD_FILTER
            "bad_format" -> ErrorConstants.BAD_FORMAT
            "config_exception" -> ErrorConstants.CONFIG_EXCEPTION
            "unable_to_parse" -> ErrorConstants.UNABLE_TO_PARSE
            "unknown_api" -> ErrorConstants.UNKNOWN_API
            "active_disruption" -> ErrorConstants.ACTIVE_DISRUPTION
            "date_out_of_bounds" -> ErrorConstants.DATE_OUT_OF_BOUNDS
            "no_active_circulation_this_day" -> ErrorConstants.NO_ACTIVE_CIRCULATION_THIS_DAY
            "no_departure_this_day" -> ErrorConstants.NO_DEPARTURE_THIS_DATE
            "no_destination" -> ErrorConstants.NO_DESTINATION
            "no_origin" -> ErrorConstants.NO_ORIGIN
            "no_origin_nor_destination" -> ErrorConstants.NO_ORIGIN_NOR_DESTINATION
            "partial_terminus" -> ErrorConstants.PARTIAL_TERMINUS
            "terminus" -> ErrorConstants.TERMINUS
            "unknown_object" -> ErrorConstants.UNKNOWN_OBJECT
            "internal_error" -> ErrorConstants.INTERNAL_ERROR
            "service_unavailable" -> ErrorConstants.SERVICE_UNAVAILABLE
            "dead_socket" -> ErrorConstants.DEAD_SOCKET
            "technical_error" -> ErrorConstants.TECHNICAL_ERROR
            else -> ErrorConstants.UNKNOWN
        }
    }
}
