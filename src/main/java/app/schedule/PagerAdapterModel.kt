package app.schedule

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.transit.FavoriteStationModel
import app.transit.SubcategoryModel
import app.transit.SubcategoryPagerModel

/**
 * A model of PagerAdapter that stores data to it's children adapters.
 */
internal data class PagerAdapterModel(
    val adapter: RecyclerView.Adapter<*>,
    val favorites: MutableList<FavoriteStationModel> = ArrayList(),
    val subcategories: List<SubcategoryModel> = ArrayList(),
    val subcategoryPagers: MutableList<SubcategoryPagerModel> = ArrayList(),
    @StringRes val parentCategoryNameRes: Int = 0,
    @StringRes var errorRes: Int = 0,
    var state: PagerState = PagerState.SHOW,
    var enableReloadOnError: Boolean = true,
    val viewType: Int,
)
