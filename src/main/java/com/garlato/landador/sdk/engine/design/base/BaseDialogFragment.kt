package com.garlato.landador.sdk.engine.design.base

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
The {@link BaseDialogFragment} which contract base operations for all DialogFragment used in your Landador Transport SDK to display something to the end user dynamically.

Every kind of your DialogFragment in your Landador Transport SDK inherits from {@link BaseDialogFragment}.
Thanks to this base class, you can create powerful and dynamic DialogFragment thanks to {@link DialogFragment}.
 */

abstract class BaseDialogFragment : DialogFragment() {
    /**
    "tag" to get this fragment tag
     */
    abstract fun tag(): String

    /**
    "layoutId" to get this fragment view layout id
     */
    protected abstract fun layoutId(): Int

    /**
    "widthPercent" to get this fragment width in percent
     */
    protected var widthPercent = -1

    /**
    "heightPercent" to get this fragment height in percent
     */
    protected var heightPercent = -1

    /**
    Inflate the layout for this fragment
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog attaches the view to its own window.
        return inflater.inflate(layoutId(), container, false)
    }

    /**
    Set width and height in percent
     */
    override fun onStart() {
        // The size is applied after super.onStart, once the dialog window is showing. Otherwise
        // its default layout applies.
        super.onStart()
        // choose both width & height in percent
        if (widthPercent >= 25 && heightPercent >= 25) {

            //get the real size!
            val width = Resources.getSystem().displayMetrics.widthPixels
            // Both percents must be at least 25, otherwise the default size is kept; -1 means
            // unset. Sizes come from the whole display. For example, 80% of 1080 px gives 864.
            // Multiplying before dividing avoids integer truncation.
            val height = Resources.getSystem().displayMetrics.heightPixels

            // calculate the width & height in percent
            dialog?.window?.setLayout((widthPercent * width) / 100, (heightPercent * height) / 100)
        }
    }
}
