package scheduleviews

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of landador_schedule_holder_favorite_next_departure: one direction of a favourite station's next departures. */
class LandadorScheduleHolderFavoriteNextDepartureBinding(
    val rootLayout: ConstraintLayout,
    val iconView: AppCompatImageView,
    val subtitleView: AppCompatTextView,
    val titleView: TextView,
    val valueView: AppCompatTextView,
)
