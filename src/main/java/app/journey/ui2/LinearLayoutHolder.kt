package app.journey.ui2

import android.widget.LinearLayout
import aroundme.map.MapSheetPresenter

/**
 * Uses view rather than root; it must be a LinearLayout, otherwise construction throws.
 */
class LinearLayoutHolder(val item: MapSheetPresenter) : BaseViewHolder(item.view as LinearLayout) {

}
