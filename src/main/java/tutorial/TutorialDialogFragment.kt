/*
 * Shows the app tutorial as a dialog of swipeable pages sized to most of the screen, with a skip
 * button that closes it. The binding lives from onCreateView to onDestroyView. onDismiss records
 * in app preferences that the tutorial was dismissed, whichever way it closed.
 */
package tutorial

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color.TRANSPARENT
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
import app.base.SizedDialogFragment
import com.valratix.mobi.QualanixApp
import com.valratix.mobi.databinding.FragmentQualanixTutorialDialogBinding

class TutorialDialogFragment : SizedDialogFragment() {
    private var binding: FragmentQualanixTutorialDialogBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Both settings apply to the host activity: the window pans rather than resizes for the
        // keyboard, and the activity is locked to portrait.
        requireActivity().window?.setSoftInputMode(SOFT_INPUT_ADJUST_PAN)
        requireActivity().requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        return FragmentQualanixTutorialDialogBinding.inflate(inflater, container, false).also { tutorial ->
            binding = tutorial
        }.root
    }

    override fun onDestroyView() {
        // Cleared before super.onDestroyView so no reference to the old view remains.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.apply {
            // Ninety percent of the full display in pixels, truncated; for example, a 1081 px wide
            // screen gives 972 px.
            val screenWidth = (Resources.getSystem().displayMetrics.widthPixels * 0.9).toInt()
            val screenHeight = (Resources.getSystem().displayMetrics.heightPixels * 0.9).toInt()
            // A transparent window background means only the layout's own drawing shows.
            setBackgroundDrawable(ColorDrawable(TRANSPARENT))
            setLayout(screenWidth, screenHeight)
        }
        with(binding as FragmentQualanixTutorialDialogBinding) {
            with(materialButtonQualanixTutorialSkip) {
                setOnClickListener { dismiss() }
            }
            with(viewPager2QualanixTutorial) {
                // Pages are supplied by TutorialPagerAdapter, which is built with the pager
                // itself.
                adapter = TutorialPagerAdapter(this)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Once seen, skipped or closed, the tutorial is not shown again at start.
        (requireActivity().application as QualanixApp).appPreferences().putBoolean("qualanix:key:showTutorial", true)
        super.onDismiss(dialog)
    }
}
