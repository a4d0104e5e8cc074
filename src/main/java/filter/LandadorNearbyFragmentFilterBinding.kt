package filter

import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton

/**
 * The views of landador_nearby_fragment_filter that the filters screen binds.
 */
class LandadorNearbyFragmentFilterBinding(
    val root: ConstraintLayout,
    val imageButtonFilterToolbarBack: ImageButton,
    val materialButtonFilterApply: MaterialButton,
    val materialButtonFilterReset: MaterialButton,
    val materialButtonMoreSelectDeselect: MaterialButton,
    val recyclerViewFilter: RecyclerView,
    val textViewFilterTitle: TextView,
)
