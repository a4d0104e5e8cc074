/*
 * Keeps the views of one transfer page of the guidance pager, each found by the caller and handed
 * in. Nothing is inflated or searched here, and none of the views may be null. The next-departure
 * views arrive as one set: frame, icon, layout, shimmer, the list text and the unavailable text.
 */
package com.valratix.mobi.databinding

import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.garlato.landador.sdk.engine.design.component.CircleIndicator
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.facebook.shimmer.ShimmerFrameLayout
import android.widget.TextView

/** Binding of layout landador_journey_holder_guidance_transfer: the views that GuidancePagerAdapter looks up (its root is a LockableScrollView). */
class LandadorJourneyHolderGuidanceTransferBinding(
    private val rootView: ScrollView,
    val indicator: CircleIndicator,
    val container: ConstraintLayout,
    val nextDeparturesFrame: FrameLayout,
    val nextDeparturesIcon: AppCompatImageView,
    val content: LinearLayout,
    val nextDeparturesLayout: LinearLayout,
    val nextDeparturesShimmer: ShimmerFrameLayout,
    val changeLine: TextView,
    val connection: TextView,
    val duration: TextView,
    val nextDepartures: AppCompatTextView,
    val nextDeparturesUnavailable: AppCompatTextView
) : ViewBinding {
    /**
     * Narrows the root to ScrollView, so callers can scroll it without a cast.
     */
    override fun getRoot(): ScrollView = rootView
}
