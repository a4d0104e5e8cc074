package app.favorites2

import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/**
 * The views of landador_bookmark_fragment_favorite that the favorites screen binds.
 */
class LandadorBookmarkFragmentFavoriteBinding(
    val root: ConstraintLayout,
    val imageButtonFavoriteAdd: ImageButton,
    val imageButtonFavoriteBack: ImageButton,
    val imageButtonFavoriteDrawerMenu: ImageButton,
    val tabLayoutFavorite: TabLayout,
    val textViewFavoriteTitle: TextView,
    val viewPager2Favorite: ViewPager2,
)
