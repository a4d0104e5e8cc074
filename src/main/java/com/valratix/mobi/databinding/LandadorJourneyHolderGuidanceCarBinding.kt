/*
 * Holds the root ScrollView and twenty-four views of a car guidance page, all passed to the
 * primary constructor and exposed as read-only properties; nothing is looked up or inflated here.
 * A null passed from Java throws NullPointerException when the binding is built, because the
 * parameters are non-null. Many parameters share a type, such as the badge texts as TextView and
 * nextDepartures with nextDeparturesUnavailable as AppCompatTextView. Positional arguments can
 * therefore be swapped without a compile error, and named arguments avoid this.
 */
package com.valratix.mobi.databinding

import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.garlato.landador.sdk.engine.design.component.CircleIndicator
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.material.card.MaterialCardView
import com.facebook.shimmer.ShimmerFrameLayout
import android.widget.TextView

/** Binding of layout landador_journey_holder_guidance_car: the views that GuidancePagerAdapter looks up (its root is a LockableScrollView). */
class LandadorJourneyHolderGuidanceCarBinding(
    private val rootView: ScrollView,
    val card: MaterialCardView,
    val indicator: CircleIndicator,
    val connection: ConstraintLayout,
    val nextDeparturesFrame: FrameLayout,
    val placesBadge: ImageView,
    val placesBadgeIcon: ImageView,
    val prmBadge: ImageView,
    val prmBadgeIcon: ImageView,
    val nextDeparturesIcon: AppCompatImageView,
    val parkingIcon: AppCompatImageView,
    val placesAvailable: ConstraintLayout,
    val nextDeparturesLayout: LinearLayout,
    val content: LinearLayout,
    val nextDeparturesShimmer: ShimmerFrameLayout,
    val placesBadgeText: TextView,
    val prmBadgeText: TextView,
    val arrival: TextView,
    val nextDepartures: AppCompatTextView,
    val nextDeparturesUnavailable: AppCompatTextView,
    val destinationTime: TextView,
    val driveTowards: TextView,
    val duration: TextView,
    val thenPark: TextView,
    val lowEmissionZone: TextView
) : ViewBinding {
    /**
     * rootView is private, so this override is the only way to reach it, typed as ScrollView.
     */
    override fun getRoot(): ScrollView = rootView
}
