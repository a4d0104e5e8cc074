package tabitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valratix.mobi.R

/** Views of a transport-category tab (landador_traffic_tab_transport_category): an icon over a name. */
class OverlayBuilder(val root: View, val imageView: ImageView, val textView: TextView) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): OverlayBuilder {
            val view = inflater.inflate(R.layout.landador_traffic_tab_transport_category, parent, false)
            return OverlayBuilder(view, view.findViewById(R.id.image_view_tab_transport_category), view.findViewById(R.id.text_view_tab_transport_category))
        }
    }
}
