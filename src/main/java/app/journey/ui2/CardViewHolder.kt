package app.journey.ui2

import androidx.cardview.widget.CardView
import app.map.marker.MapMarkerController

/**
 * Construction throws ClassCastException unless the controller's root is a CardView.
 */
class CardViewHolder(val item: MapMarkerController) : BaseViewHolder(item.root as CardView) {

}
