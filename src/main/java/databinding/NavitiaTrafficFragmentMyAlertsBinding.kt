package databinding

import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout

/** Views of the alert subscriptions screen (landador_traffic_fragment_my_alerts), as MyAlertsFragment binds them. */
class NavitiaTrafficFragmentMyAlertsBinding(
    val root: ConstraintLayout,
    val contentLoadingProgressBarMyAlerts: ContentLoadingProgressBar,
    val imageButtonTrafficMyAlertsAdd: ImageButton,
    val imageButtonTrafficMyAlertsBack: ImageButton,
    val recyclerViewTrafficMyAlerts: RecyclerView,
    val tabLayoutTrafficMyAlertsModeFilter: TabLayout,
    val textViewMyAlertsEmptyState: TextView,
    val textViewTrafficMyAlertsTitle: TextView,
)
