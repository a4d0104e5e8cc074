/*
 * Tracks paging through lines grouped by network for one physical mode, with a mutable current
 * page.
 */
package app.transit

data class SubcategoryPagerModel(
        val physicalModeId: String,
        val linesNetworks: MutableMap<NetworkModel, MutableList<LineModel>>,
        var currentPage: Int,
        val lastPage: Int
)
