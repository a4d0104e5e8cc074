/*
 * Inflates a placeholder row and holds just its LinearLayout root, with no child views to find.
 * Only inflate can build it, because the constructor is private.
 */
package com.valratix.mobi.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.valratix.mobi.R

/** Binding of layout landador_traffic_view_all_disruptions_dummy_line: the views that RoadmapDisruptionAdapter (placeholder row) binds. */
class LandadorTrafficViewAllDisruptionsDummyLineBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView



    companion object {
        /**
         * Parent lends layout params during inflation. The root joins parent afterwards only if
         * attachToParent is set and parent is not null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LandadorTrafficViewAllDisruptionsDummyLineBinding =
            LandadorTrafficViewAllDisruptionsDummyLineBinding(inflater.inflate(R.layout.landador_traffic_view_all_disruptions_dummy_line, parent, false) as LinearLayout).also { if (attachToParent) parent?.addView(it.root) }
    }
}
