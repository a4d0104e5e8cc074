package journey.databinding

import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton

/** Views of the ridesharing offers screen (landador_journey_fragment_ridesharing), as RidesharingFragment binds them. */
class NavitiaJourneyFragmentRidesharingBinding(
    val root: ConstraintLayout,
    val cardViewRidesharingShortJourney: CardView,
    val imageButtonRidesharingOffersBack: ImageButton,
    /** The included short journey (landador_journey_view_ridesharing_journey). */
    val content: LandadorJourneyViewRidesharingJourneyBinding,
    val linearLayoutRidesharingFatalError: LinearLayout,
    val materialButtonRidesharingFragmentFatalErrorBack: MaterialButton,
    val recyclerViewRidesharing: RecyclerView,
    val textViewRidesharingOffersTitle: TextView,
)
