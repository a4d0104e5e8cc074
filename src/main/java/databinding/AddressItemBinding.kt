package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView

/** The views of one address suggestion row (landador_bookmark_holder_favorite_auto_completion_item). */
class AddressItemBinding(
    val root: MaterialCardView,
    val layout: ConstraintLayout,
    val icon: ImageView,
    val addressText: TextView,
    val city: TextView,
    val kind: Int
)
