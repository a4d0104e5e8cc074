package com.valratix.mobi

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QualanixStartTest {

    @Test
    fun startShowsBottomNavigationOnAroundMe() {
        val activity = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()

        assertTrue(activity.application is QualanixApp)
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view_qualanix_activity_main)
        assertTrue(navigation.isShown)
        assertEquals(R.id.navigation_around_me, navigation.selectedItemId)
    }
}
