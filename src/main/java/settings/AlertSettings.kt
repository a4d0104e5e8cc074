package settings

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * The views of a stop's line row on the map (landador_nearby_holder_map_station_line), as
 * app.nearby.ui.StationLinesAdapter looks them up and its holder binds them.
 */
class AlertSettings(
    val root: LinearLayout,
    val frameLayout: FrameLayout,
    val favoriteButton: AppCompatImageButton,
    val modeIcon: ImageView,
    val recyclerView: RecyclerView,
    val shimmerLayout: ShimmerFrameLayout,
    val unavailableText: AppCompatTextView,
    val divider: View,
) : ViewBinding {
    override fun getRoot(): View = root
}
