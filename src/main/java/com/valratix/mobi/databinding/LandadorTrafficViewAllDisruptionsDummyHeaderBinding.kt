/*
 * Inflates a placeholder header and keeps only its LinearLayout root, since no child view is
 * looked up. The private constructor leaves inflate as the only way in.
 */
package com.valratix.mobi.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.valratix.mobi.R

/** Binding of layout landador_traffic_view_all_disruptions_dummy_header: the views that RoadmapDisruptionAdapter (placeholder header) binds. */
class LandadorTrafficViewAllDisruptionsDummyHeaderBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView



    companion object {
        /**
         * Attaches the root to parent after the binding is built, and only when attachToParent is
         * true and parent is not null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LandadorTrafficViewAllDisruptionsDummyHeaderBinding =
            LandadorTrafficViewAllDisruptionsDummyHeaderBinding(inflater.inflate(R.layout.landador_traffic_view_all_disruptions_dummy_header, parent, false) as LinearLayout).also { if (attachToParent) parent?.addView(it.root) }
    }
}
