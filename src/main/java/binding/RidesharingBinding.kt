package binding

import androidx.cardview.widget.CardView

/** Views of one ridesharing offer card (landador_journey_holder_ridesharing): the card and its included content. */
class RidesharingBinding(val root: CardView, val container: RidesharingOfferBinding)
