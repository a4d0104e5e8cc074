/*
 * Holds the ids and labels of a route's two endpoints, and toString lists all four.
 */
package app.travel

data class RouteEndpointsParams(
    val fromId: String,
    val fromLabel: String,
    val toId: String,
    val toLabel: String
) {
    override fun toString(): String = "Params(fromId=$fromId, fromLabel=$fromLabel, toId=$toId, toLabel=$toLabel)"
}
