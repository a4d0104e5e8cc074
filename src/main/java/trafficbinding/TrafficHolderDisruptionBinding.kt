package trafficbinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView

/** Views of a disruption card (landador_traffic_holder_disruption), as TrafficAdapter binds them. */
class TrafficHolderDisruptionBinding(
    val root: MaterialCardView,
    val frameLayoutHolderDisruptionDate: FrameLayout,
    val frameLayoutViewDisruptionsNetwork: FrameLayout,
    val imageViewDisruptionsNetworkIcon: ImageView,
    val imageViewHolderDisruptionIcon: ImageView,
    val linearLayoutHolderDisruptionDate: LinearLayout,
    val recyclerViewHolderDisruptionDate: RecyclerView,
    val textViewDisruptionsNetworkName: TextView,
    val textViewHolderDisruptionDateEnd: TextView,
    val textViewHolderDisruptionDateStart: TextView,
    val textViewHolderDisruptionMessage: TextView,
    val textViewHolderDisruptionSeverity: TextView,
    val textViewHolderDisruptionTitle: TextView,
    val viewHolderDisruptionNetworkDivider: View,
)
