/*
 * Shows the favorites screen on its own, with the starting tab taken from the launching intent.
 * When an address type is passed, it also opens a home or work address search on top. onCreate
 * inflates the layout, checks that the required views exist, builds the binding and sizes the
 * insets, then maps the intent extras to a TransportCategory for FavoriteFragment. Fragments are
 * added only on a first creation; after that the fragment manager restores them. Both back presses
 * and the confirmation dialog's callback end by finishing the activity.
 */
package com.valratix.mobi.presentation.ui.bookmark

import alerts.DialogListener
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import androidx.viewbinding.ViewBindings
import app.search.FavoriteAutoCompletionFragment
import bookmark.config.AddressType
import com.valratix.mobi.R
import com.valratix.mobi.databinding.ActivityQualanixBookmarkBinding
import dialog.ConfirmDialog
import app.favorites2.FavoriteFragment
import app.favorites2.TransportCategory
import insets.WindowInsetsHelper
import model.FavoritesTab

class QualanixBookmarkActivity : AppCompatActivity(), DialogListener {

    private lateinit var binding: ActivityQualanixBookmarkBinding

    override fun showConfirmDialog(isUrgent: Boolean) {
        // The dialog gets a callback that finishes this activity; when that callback runs is up to
        // ConfirmDialog.
        val dialog = ConfirmDialog(this, isUrgent) { finish() }
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and before any content view is set, as the splash screen
        // library requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // Inflate the layout and bind its required views
        val view = layoutInflater.inflate(R.layout.activity_qualanix_bookmark, null, false)
        // Only checked for presence, because the binding constructor takes just the root and the
        // two inset views; a missing view fails at once with its resource name.
        ViewBindings.findChildViewById<FragmentContainerView>(
            view,
            R.id.fragment_container_view_qualanix_activity_bookmark
        ) ?: throw NullPointerException(
            "Missing required view with ID: " +
                view.resources.getResourceName(R.id.fragment_container_view_qualanix_activity_bookmark)
        )
        val bottomInset = ViewBindings.findChildViewById<View>(
            view,
            R.id.view_qualanix_activity_bookmark_bottom_inset
        ) ?: throw NullPointerException(
            "Missing required view with ID: " +
                view.resources.getResourceName(R.id.view_qualanix_activity_bookmark_bottom_inset)
        )
        val statusBar = ViewBindings.findChildViewById<View>(
            view,
            R.id.view_qualanix_activity_bookmark_status_bar
        ) ?: throw NullPointerException(
            "Missing required view with ID: " +
                view.resources.getResourceName(R.id.view_qualanix_activity_bookmark_status_bar)
        )
        binding = ActivityQualanixBookmarkBinding(view as LinearLayout, bottomInset, statusBar)
        setContentView(binding.root)

        // From API 35 the root view handles the insets, before that the inset views are sized
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The listener returns the insets unchanged, so nothing is consumed here.
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
                insets
            }
        } else {
            WindowInsetsHelper.applyInsets(binding.viewQualanixActivityBookmarkStatusBar)
            WindowInsetsHelper.applyInsets(binding.viewQualanixActivityBookmarkBottomInset)
        }

        // A missing extra falls back to TRANSPORTS; an extra of another type fails the cast.
        val tabExtra =
            intent.getSerializableExtra("qualanix:key:openFavoritesViaHost_tab") as FavoritesTab?
                ?: FavoritesTab.TRANSPORTS

        // -1 marks an absent extra. Any other value forces the ADDRESSES tab whatever the tab
        // extra says, e.g. typeId 0 with tab JOURNEYS still opens ADDRESSES.
        val addressTypeId = intent.getIntExtra("qualanix:key:openFavoriteHomeWorkViaHost_typeId", -1)
        val initialTabValue: TransportCategory = if (addressTypeId != -1) {
            TransportCategory.ADDRESSES
        } else {
            when (tabExtra) {
                FavoritesTab.TRANSPORTS -> TransportCategory.TRANSPORTS
                FavoritesTab.JOURNEYS   -> TransportCategory.JOURNEYS
                FavoritesTab.ADDRESSES  -> TransportCategory.ADDRESSES
            }
        }

        val favoriteFragment = FavoriteFragment().apply {
            arguments = bundleOf(
                "bookmark:arg:showBack" to true,
                "bookmark:arg:tab" to initialTabValue
            )
        }
        // On recreation the fragment manager restores its fragments itself, so replacing again
        // would put a fresh copy over the restored state.
        if (savedInstanceState == null) supportFragmentManager.commit {
            replace(
                R.id.fragment_container_view_qualanix_activity_bookmark,
                favoriteFragment,
                favoriteFragment.instanceTag
            )
        }

        if (savedInstanceState == null && addressTypeId != -1) {
            // Only 0 maps to HOME; 1 or any other value except -1 maps to WORK.
            val addressType =
                if (addressTypeId == 0) AddressType.HOME else AddressType.WORK
            // This commit runs after the one above, so the search replaces FavoriteFragment; since
            // it is on the back stack, popping it brings the favorites list back.
            supportFragmentManager.commit {
                val fragment =
                    FavoriteAutoCompletionFragment().apply {
                        arguments = bundleOf(
                            "bookmark:arg:addressType" to addressType
                        )
                    }
                replace(
                    R.id.fragment_container_view_qualanix_activity_bookmark,
                    fragment,
                    fragment.instanceTag
                )
                addToBackStack(fragment.instanceTag)
            }
        }

        // Back finishes the activity through this callback instead of the default handling.
        onBackPressedDispatcher.addCallback(this) { finish() }
    }
}
