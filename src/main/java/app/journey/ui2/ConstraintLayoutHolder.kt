/*
 * Wraps a nearby stop marker binding; its `first` view must be a ConstraintLayout.
 */
package app.journey.ui2

import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.stopmarker.NearbyStopMarkerBinding

class ConstraintLayoutHolder(val item: NearbyStopMarkerBinding) : BaseViewHolder(item.first as ConstraintLayout) {

}
