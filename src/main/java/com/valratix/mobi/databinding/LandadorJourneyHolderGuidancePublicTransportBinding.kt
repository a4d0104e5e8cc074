/*
 * Holds the root ScrollView and twenty-three views of a public transport guidance page, received
 * through the primary constructor and exposed read-only; the class neither inflates nor searches.
 * Many parameters share a type, such as departure, departureTime, arrival and arrivalTime as
 * TextView, so positional arguments can be swapped without a compile error. A null passed from
 * Java fails at construction.
 */
package com.valratix.mobi.databinding

import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.garlato.landador.sdk.engine.design.component.CircleIndicator
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import com.facebook.shimmer.ShimmerFrameLayout
import android.widget.Space
import android.widget.TextView

/** Binding of layout landador_journey_holder_guidance_public_transport: the views that GuidancePagerAdapter looks up (its root is a LockableScrollView). */
class LandadorJourneyHolderGuidancePublicTransportBinding(
    private val rootView: ScrollView,
    val indicator: CircleIndicator,
    val connection: ConstraintLayout,
    val container: ConstraintLayout,
    val nextDeparturesIcon: AppCompatImageView,
    val mapLine: ImageView,
    val stationsArrow: AppCompatImageView,
    val nextDeparturesLayout: LinearLayout,
    val content: LinearLayout,
    val stations: LinearLayout,
    val stationsButton: MaterialButton,
    val nextDeparturesShimmer: ShimmerFrameLayout,
    val waitSpace: Space,
    val arrival: TextView,
    val arrivalTime: TextView,
    val connectionText: TextView,
    val nextDepartures: AppCompatTextView,
    val nextDeparturesUnavailable: AppCompatTextView,
    val departure: TextView,
    val departureTime: TextView,
    val duration: TextView,
    val getOfAt: TextView,
    val takeThe: TextView,
    val wait: AppCompatTextView
) : ViewBinding {
    /**
     * Returns the constructor's first argument; only this override exposes it.
     */
    override fun getRoot(): ScrollView = rootView
}
