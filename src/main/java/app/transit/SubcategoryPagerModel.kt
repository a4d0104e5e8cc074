package app.transit

data class SubcategoryPagerModel(
        val physicalModeId: String,
        val linesNetworks: MutableMap<String, NetworkModel>,
        var currentPage: Int,
        val lastPage: Int
)
