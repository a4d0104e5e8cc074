/*
 * Shows a RoadmapFragment for the travel id given in the launch intent, between status bar and
 * bottom inset views sized to the system bars. onCreate installs the splash screen, inflates the
 * binding and sizes the insets. It then either adds a new fragment or, when the fragment manager
 * has restored one, sets the retry callback again on that restored instance.
 */
package com.valratix.mobi.presentation.ui.roadmap

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import alertdialog.RoadmapFragment
import alerts.DialogListener
import dialog.ConfirmDialog
import insets.WindowInsetsHelper
import com.valratix.mobi.R
import com.valratix.mobi.databinding.ActivityQualanixRoadmapBinding
import org.joda.time.DateTime

class QualanixRoadmapActivity() : AppCompatActivity(), DialogListener {

    override fun showConfirmDialog(isWheelChair: Boolean) {
        // The lambda is empty, so nothing in this activity acts on the dialog's result.
        ConfirmDialog(this, isWheelChair) {
        }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // AndroidX requires installSplashScreen to run before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        binding = ActivityQualanixRoadmapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On Android 15 and later the listener returns the insets unconsumed, so child views still
        // receive them; earlier versions use WindowInsetsHelper instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Sizes the status bar and bottom inset views from the system bar insets
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                binding.viewQualanixActivityRoadmapStatusBar.updateLayoutParams { height = systemBars.top }
                binding.viewQualanixActivityRoadmapBottomInset.updateLayoutParams { height = systemBars.bottom }
                insets
            }
        } else {
            WindowInsetsHelper.applyInsets(binding.viewQualanixActivityRoadmapStatusBar)
            WindowInsetsHelper.applyInsets(binding.viewQualanixActivityRoadmapBottomInset)

        }
        // A missing extra yields an empty travel id rather than null.
        var journey = intent.extras?.getString("qualanix:key:openRoadmapViaHost_travelId") ?: ""
        var dateTime = DateTime.now()

        val travelFragment = RoadmapFragment.newInstance(journey, dateTime, null)

        travelFragment.retryCallback = {

            travelFragment.retry()
        }

        val restoredFragment = supportFragmentManager
            .findFragmentById(R.id.fragment_container_view_qualanix_activity_roadmap) as? RoadmapFragment
        // After recreation the container already holds a fragment, so only its callback is
        // reattached and no second fragment is added.
        if (restoredFragment != null) {
            restoredFragment.retryCallback = {
                restoredFragment.retry()
            }
        } else {
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fragment_container_view_qualanix_activity_roadmap, travelFragment, travelFragment.instanceTag)
            .commit()
        }

    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    private lateinit var binding: ActivityQualanixRoadmapBinding
}
