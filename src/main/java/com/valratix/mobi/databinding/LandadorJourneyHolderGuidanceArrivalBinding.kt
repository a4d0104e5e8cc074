/*
 * Holds sixteen views, the root included, passed to the primary constructor and kept in read-only
 * properties; the class does no lookup or inflation. Because the parameters are non-null Kotlin
 * types, a null argument passed from Java fails with NullPointerException at construction.
 */
package com.valratix.mobi.databinding

import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import com.garlato.landador.sdk.engine.design.component.CircleIndicator
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.garlato.landador.sdk.ui.journey.presentation.component.TextAdapterTextView
import android.widget.TextView

/** Binding of layout landador_journey_holder_guidance_arrival: the views that GuidancePagerAdapter looks up (its root is a LockableScrollView). */
class LandadorJourneyHolderGuidanceArrivalBinding(
    private val rootView: ScrollView,
    val indicator: CircleIndicator,
    val container: ConstraintLayout,
    val leafIcon: ImageView,
    val pinIcon: ImageView,
    val content: LinearLayout,
    val info: LinearLayout,
    val carCarbonDots: TextAdapterTextView,
    val journeyCarbonDots: TextAdapterTextView,
    val carCarbon: TextView,
    val carCarbonTitle: TextView,
    val journeyCarbon: TextView,
    val journeyCarbonTitle: TextView,
    val place: TextView,
    val text: TextView,
    val time: TextView
) : ViewBinding {
    /**
     * The ScrollView return type narrows the View that ViewBinding declares, so callers get the
     * ScrollView without a cast.
     */
    override fun getRoot(): ScrollView = rootView
}
