package com.garlato.landador.sdk.engine.design.component

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * Scrolls only from code: touches are neither handled nor intercepted, so child views still get
 * them.
 */
internal class LockableScrollView(context: Context, attrs: AttributeSet?) :
    ScrollView(context, attrs, 0, 0) {

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Don't do anything with touch events to prevent scrolling by finger
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Never intercept touch events
        return false
    }

}
