package app.base

import android.graphics.Color
import androidx.fragment.app.Fragment

abstract class BaseSheetFragment: Fragment() {

    /**
     * Class simple name and hashCode joined by a colon, set once per instance.
     */
    val instanceTag: String = javaClass.simpleName + ":" + hashCode().toString()


    /** Pops the top entry of the parent fragment manager's back stack. */
    open fun clearStack() {
        parentFragmentManager.popBackStack()
    }

    fun setStatusBarColor(color: Int) {
        // White becomes black; other colors pass through, and nothing happens without a host
        // window.
        activity?.window?.statusBarColor = if(color == Color.WHITE) Color.BLACK else color
    }

}
