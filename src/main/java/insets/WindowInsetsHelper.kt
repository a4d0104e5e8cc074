package insets

import android.view.View

/**
 * Asks for the window insets again once a view is attached, so that inset views get them.
 */
object WindowInsetsHelper {
    @JvmStatic
    fun applyInsets(view: View) {
        if (view.isAttachedToWindow) {
            view.requestApplyInsets()
        } else {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    v.requestApplyInsets()
                }

                override fun onViewDetachedFromWindow(v: View) = Unit
            })
        }
    }
}
