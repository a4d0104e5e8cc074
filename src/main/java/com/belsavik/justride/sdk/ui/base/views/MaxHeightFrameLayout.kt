package com.belsavik.justride.sdk.ui.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

internal class MaxHeightFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // TODO: may need to override onSaveInstanceState() etc.
    internal var maxHeight: Int = -1
        set(value) {
            // A negative value, such as the default -1, disables the cap. requestLayout applies a
            // new value on the next measure pass.
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Start with the default onMeasure to get the children measured properly
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Also get the mode and desired height so we know whether to set a new one or not
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val desiredHeight = MeasureSpec.getSize(heightMeasureSpec)

        // We'll only set a new height if we're AT_MOST and the maxHeight is set
        if (heightMode == MeasureSpec.AT_MOST && maxHeight >= 0) {
            // Set the height to the height of the tallest child or maxHeight, whichever is smaller
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                    getWrappedHeight(minOf(desiredHeight, maxHeight)),
                    heightMode
                )
            )
        }
    }

    /**
     * Example: a 300px tallest child with 10px top and bottom padding and a 500 cap gives 320. A
     * 600px child gives 500.
     */
    private fun getWrappedHeight(maxHeight: Int): Int =
        minOf(getHeightOfTallestChildView() + paddingBottom + paddingTop, maxHeight)

    /**
     * Reads measuredHeight, so this is only valid after super.onMeasure has measured the children.
     * With no children the result is 0.
     */
    private fun getHeightOfTallestChildView(): Int {
        return (0 until childCount)
            .map { getChildAt(it) }
            .fold(0) { acc: Int, view: View? -> maxOf(acc, view!!.measuredHeight) }
    }
}
