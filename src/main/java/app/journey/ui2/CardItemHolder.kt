/*
 * Wraps a favorite bike-share station parking binding in a holder whose root must be a CardView.
 */
package app.journey.ui2

import androidx.cardview.widget.CardView
import app.view.holder.FavoriteBssStationParkingBinding

class CardItemHolder(val item: FavoriteBssStationParkingBinding) : BaseViewHolder(item.root as CardView) {

}
