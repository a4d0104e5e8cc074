/*
 * Holder whose view is the binding's model, cast to CardView.
 */
package app.preferences2

import androidx.cardview.widget.CardView
import app.ui.stopmarker.NearbyStopMarkerBinding

class CardHolder(val binding: NearbyStopMarkerBinding) : BaseHolder(binding.model as CardView)
