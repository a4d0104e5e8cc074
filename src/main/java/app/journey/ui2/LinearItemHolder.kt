package app.journey.ui2

import android.widget.LinearLayout
import app.ui.stopmarker.NearbyStopMarkerBinding

/**
 * Construction throws ClassCastException here if this binding's root is not a LinearLayout.
 */
class LinearItemHolder(val item: NearbyStopMarkerBinding) : BaseViewHolder(item.root as LinearLayout) {

}
