/*
 * Shows an AllDisruptionsFragment, with its traffic:arg:showBack argument set to true, between
 * status bar and bottom inset views sized to the system bars. onCreate installs the splash screen
 * before super.onCreate, inflates the binding and applies insets according to the API level. It
 * adds the fragment only on first creation.
 */
package com.valratix.mobi.presentation.ui.traffic

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import alerts.DialogListener
import dialog.ConfirmDialog
import insets.WindowInsetsHelper
import com.valratix.mobi.R
import com.valratix.mobi.databinding.ActivityQualanixTrafficBinding
import traffic.AllDisruptionsFragment

class QualanixTrafficActivity : AppCompatActivity(), DialogListener {

    override fun showConfirmDialog(isWheelChair: Boolean) {
        ConfirmDialog(this, isWheelChair) {
        }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        installSplashScreen()
        super.onCreate(savedInstanceState)

        binding = ActivityQualanixTrafficBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // From Android 15 on, the listener sizes both views and passes the insets on unconsumed;
        // earlier versions rely on WindowInsetsHelper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Sizes the status bar and bottom inset views from the system bar insets
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                binding.viewQualanixActivityTrafficStatusBar.updateLayoutParams { height = systemBars.top }
                binding.viewQualanixActivityTrafficBottomInset.updateLayoutParams { height = systemBars.bottom }
                insets
            }
        } else {
            WindowInsetsHelper.applyInsets(binding.viewQualanixActivityTrafficStatusBar)
            WindowInsetsHelper.applyInsets(binding.viewQualanixActivityTrafficBottomInset)

        }


        val trafficFragment = AllDisruptionsFragment().apply {
            arguments =
                bundleOf("traffic:arg:showBack" to true)
        }


        // When state is restored, the fragment manager brings back the earlier fragment together
        // with its arguments, so adding one here as well would place a second fragment in the
        // container.
        if (savedInstanceState == null) {
        supportFragmentManager
            .beginTransaction()
            .add(
                R.id.fragment_container_view_qualanix_activity_traffic,
                trafficFragment,
                trafficFragment.instanceTag
            )
            .commit()
        }

    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    private lateinit var binding: ActivityQualanixTrafficBinding
}
