/*
 * Keeps the views of one walking page of the guidance pager, all found by the caller and handed
 * in. Nothing is inflated or searched here, and none of the views may be null. Alongside the
 * instruction, arrival, arrival time and duration texts, it carries the same next-departure set as
 * the transfer page.
 */
package com.valratix.mobi.databinding

import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.garlato.landador.sdk.engine.design.component.CircleIndicator
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.facebook.shimmer.ShimmerFrameLayout
import android.widget.TextView

/** Binding of layout landador_journey_holder_guidance_walking: the views that GuidancePagerAdapter looks up (its root is a LockableScrollView). */
class LandadorJourneyHolderGuidanceWalkingBinding(
    private val rootView: ScrollView,
    val indicator: CircleIndicator,
    val nextDeparturesFrame: FrameLayout,
    val nextDeparturesIcon: AppCompatImageView,
    val walkingLayout: LinearLayout,
    val nextDeparturesLayout: LinearLayout,
    val content: LinearLayout,
    val nextDeparturesShimmer: ShimmerFrameLayout,
    val arrival: TextView,
    val nextDepartures: AppCompatTextView,
    val nextDeparturesUnavailable: AppCompatTextView,
    val arrivalTime: TextView,
    val duration: TextView,
    val instruction: TextView
) : ViewBinding {
    /**
     * Returns the root as ScrollView, so callers need no cast.
     */
    override fun getRoot(): ScrollView = rootView
}
