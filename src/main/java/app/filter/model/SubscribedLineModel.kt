/*
 * Holds one subscribed line with its identifiers, periods and changeable disruption data, and
 * reports a constant count through CountProvider.
 */
package app.filter.model

data class SubscribedLineModel(
    val databaseId: Long,
    val subscriptionId: String,
    val line: LineModel,
    var disruptions: List<String> = emptyList(),
    var disruptionLevel: Int? = null,
    val periods: ArrayList<Int>,
) : CountProvider() {

    /**
     * Lets callers pass periods positionally without disruption data, so each such instance starts
     * with no disruptions and a null level.
     */
    constructor(
        databaseId: Long,
        subscriptionId: String,
        line: LineModel,
        periods: ArrayList<Int>,
    ) : this(databaseId, subscriptionId, line, emptyList(), null, periods)

    /**
     * Returns 4 for every instance, whatever its fields hold.
     */
    override fun count(): Int {
        return 4
    }
}
