package app.base

import android.graphics.Color
import app.fragment.FetchPoiPreferencesUseCase
import app.fragment.ScreenFragment

abstract class BaseSheetFragment: ScreenFragment() {

    /**
     * Class simple name and hashCode joined by a colon, set once per instance.
     */
    val instanceTag: String = javaClass.simpleName + ":" + hashCode().toString()


    /** Enqueues the stack-clearing operation on the fragment's router. */
    open fun clearStack() {
        // The router is read once so the same instance is passed in and enqueued on.
        val fragmentRouter = router
        fragmentRouter.enqueue(FetchPoiPreferencesUseCase(fragmentRouter, null, -1, 0), false)
    }

    fun setStatusBarColor(color: Int) {
        // White becomes black; other colors pass through, and nothing happens without a host
        // window.
        hostActivity?.window?.statusBarColor = if(color == Color.WHITE) Color.BLACK else color
    }

}
