/*
 * Checks the first-run tutorial. A fresh main activity shows one TutorialDialogFragment whose
 * pager holds five pages and opens on the first title. Skipping removes the tutorial, and a second
 * activity built afterwards in the same test shows none, so the skip is remembered beyond the
 * first activity.
 */
package com.valratix.mobi

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import tutorial.TutorialDialogFragment

@RunWith(RobolectricTestRunner::class)
class QualanixTutorialTest {

    /**
     * The list is empty when no tutorial is shown.
     */
    private fun tutorialOf(activity: QualanixMainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<TutorialDialogFragment>()

    @Test
    fun tutorialShowsItsPagesUntilItIsSkipped() {
        val first = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
        // single() fails if no tutorial, or more than one, was added.
        val tutorial = tutorialOf(first).single()
        val pager = tutorial.requireView().findViewById<ViewPager2>(R.id.view_pager2_qualanix_tutorial)
        assertEquals(5, pager.adapter!!.itemCount)
        assertEquals(first.getString(R.string.tutorial_title_1),
            pager.findViewById<TextView>(R.id.text_view_holder_pager_qualanix_tutorial_title).text.toString())

        // Idling after the click lets the dialog's removal from the fragment manager complete.
        tutorial.requireView().findViewById<android.view.View>(R.id.material_button_qualanix_tutorial_skip).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(tutorialOf(first).isEmpty())

        // The second activity shares the application with the first, so the skip must have been
        // stored outside the first activity.
        val next = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
        assertTrue(tutorialOf(next).isEmpty())
    }
}
