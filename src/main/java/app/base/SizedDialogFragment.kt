package app.base

import android.content.res.Resources
import androidx.fragment.app.DialogFragment

abstract class SizedDialogFragment: DialogFragment() {
    /**
     * Width of View as Percentage of Screen Width.
     * Values below 25 leave the dialog size unchanged.
     */
    open val widthPercent: Int = -1

    /**
     * Height of View as Percentage of Screen Height.
     * Values below 25 leave the dialog size unchanged.
     */
    open val heightPercent: Int = -1

    /**
     * Class simple name and hashCode joined by a colon, fixed at construction.
     */
    val instanceTag: String = javaClass.simpleName + ":" + hashCode()

    /** Sizes the dialog window to the configured share of the screen */
    final override fun onStart() {
        super.onStart()
        // Both percentages must be at least 25, or the window keeps its default size.
        if ((widthPercent >= 25) && (heightPercent >= 25)) {
            // Integer math truncates: 80 percent of 1080 px gives 864.
            val width: Int = widthPercent * Resources.getSystem().displayMetrics.widthPixels / 100
            val height: Int = heightPercent * Resources.getSystem().displayMetrics.heightPixels / 100
            dialog?.window?.setLayout(width, height)
        }
    }

}
