package app.alert

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView

/**
 * The views of an autocompletion card of the journeys search, as app.preferences2.AutocompleteViewHolder
 * binds them.
 */
class AlertSettings(
    val root: CardView,
    val icon: ImageView,
    val name: TextView,
    val address: TextView,
    val distance: TextView,
    val modes: LinearLayout,
    val menu: ImageView,
    val region: TextView
)
