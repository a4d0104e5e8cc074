/*
 * Binds the disruptions screen. inflate creates the view, attaches it if asked, looks up each
 * child plus the children of the empty-state include, and passes them all to the constructor by
 * position. EmptyState groups the include's views, which are found by searching from the include
 * itself. Unlike the ViewBinding classes here, root is a plain property and the constructor is
 * public, so a caller can also build this from views it found itself.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.valratix.mobi.R

/** Views of a line's or networks' disruptions screen (navitia_traffic_fragment_disruptions), as its fragment binds them. */
class NavitiaTrafficFragmentDisruptionsBinding(
    val root: LinearLayout,
    val materialCardViewAllDisruptions: MaterialCardView,
    val imageButtonDisruptionsBack: ImageButton,
    val textViewDisruptionsTitle: TextView,
    val imageButtonDisruptionsMyAlert: ImageButton,
    val constraintLayoutDisruptionsLine: LinearLayout,
    val imageViewDisruptionsMode: ImageView,
    val frameLayoutDisruptionsLine: FrameLayout,
    val textViewDisruptionsLineTitle: TextView,
    val textViewDisruptionsNetwork: TextView,
    val constraintLayoutDisruptionsNetwork: LinearLayout,
    val imageViewDisruptionsNetworkIcon: ImageView,
    val textViewDisruptionsNetworkTitle: TextView,
    val recyclerViewDisruptions: RecyclerView,
    val includeDisruptionsEmptyState: EmptyState,
) {
    /** The normal-traffic state: a message over two checked cards. */
    class EmptyState(
        val root: View,
        val textViewEmptyStateMessage: TextView,
        val materialCardViewFirst: MaterialCardView,
        val viewFirstLine: View,
        val imageViewFirstCheck: ImageView,
        val materialCardViewSecond: MaterialCardView,
        val viewSecondLine: View,
        val imageViewSecondCheck: ImageView,
    )

    /**
     * inflate has no JvmStatic, so Java code reaches it through the Companion object.
     */
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NavitiaTrafficFragmentDisruptionsBinding {
            // Passing parent with false lets parent supply layout params without adding the view
            // yet.
            val view = inflater.inflate(R.layout.navitia_traffic_fragment_disruptions, parent, false)
            // The view is attached before any lookup. A null parent makes attachToParent do
            // nothing.
            if (attachToParent) parent?.addView(view)
            // Found first so that the EmptyState lookups below start from it and resolve the
            // include's own ids.
            val empty = view.findViewById<View>(R.id.include_disruptions_empty_state)
            // Arguments go by position, and each findViewById takes its type from the parameter it
            // fills. Swapping two of the same type, such as the two LinearLayouts or any of the
            // TextViews, therefore compiles but binds the wrong views. The cast throws
            // ClassCastException if the layout's root is not a LinearLayout.
            return NavitiaTrafficFragmentDisruptionsBinding(
                view as LinearLayout,
                view.findViewById(R.id.material_card_view_disruptions),
                view.findViewById(R.id.image_button_disruptions_back),
                view.findViewById(R.id.text_view_disruptions_title),
                view.findViewById(R.id.image_button_disruptions_my_alert),
                view.findViewById(R.id.constraint_layout_disruptions_line),
                view.findViewById(R.id.image_view_disruptions_mode),
                view.findViewById(R.id.frame_layout_disruptions_line),
                view.findViewById(R.id.text_view_disruptions_line_title),
                view.findViewById(R.id.text_view_disruptions_network),
                view.findViewById(R.id.constraint_layout_disruptions_network),
                view.findViewById(R.id.image_view_disruptions_network_icon),
                view.findViewById(R.id.text_view_disruptions_network_title),
                view.findViewById(R.id.recycler_view_disruptions),
                EmptyState(
                    empty,
                    empty.findViewById(R.id.text_view_empty_state_message),
                    empty.findViewById(R.id.material_card_view_empty_state_first),
                    empty.findViewById(R.id.view_empty_state_first_line),
                    empty.findViewById(R.id.image_view_empty_state_first_check),
                    empty.findViewById(R.id.material_card_view_empty_state_second),
                    empty.findViewById(R.id.view_empty_state_second_line),
                    empty.findViewById(R.id.image_view_empty_state_second_check),
                ),
            )
        }
    }
}
