/*
 * Shows a row or column of small dot views, one per page of a ViewPager2, tinting the dot of the
 * current page with an active color and the rest with an inactive color. The constructor reads dot
 * size, margin, drawables, orientation and gravity from attributes, with 8 dp dots and 4 dp
 * margins as defaults. The companion's setViewPager attaches the indicator to a pager, rebuilds
 * the dots from the adapter's item count and registers the shared page listener. The listener then
 * receives the current page at once, so it can update currentPosition and the tints.
 */
package com.garlato.landador.sdk.engine.design.component

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.viewpager2.widget.ViewPager2
import app.aroundme.ui.PagerPageChangeListener
import app.ui.color.UiColor
import com.valratix.mobi.R
import app.util.dpToPx

class CircleIndicator : LinearLayout {

    companion object {
        /** Adds one dot per adapter page of the pager and follows its page changes. */
        fun setViewPager(indicator: CircleIndicator, viewPager2: ViewPager2, activeColor: Int = -1) {
            val pageListener = indicator.pageChangeListener
            indicator.viewPager = viewPager2
            indicator.activeColor = if (activeColor == -1) UiColor("#808080").darkShade else activeColor
            indicator.inactiveColor = UiColor("#808080").color
            indicator.viewPager?.let { viewPager ->
                val adapter = viewPager.adapter
                if (adapter == null) {
                    return
                }
                // Reset
                indicator.removeAllViews()
                // Cleared together with the dots so the listener's first call starts from no known
                // position.
                indicator.currentPosition = -1
                for (page in 0 until adapter.itemCount) {
                    if (indicator.viewPager?.currentItem == page) {
                        indicator.addIndicator(indicator.activeDrawable, indicator.activeColor)
                    } else {
                        indicator.addIndicator(indicator.inactiveDrawable, indicator.inactiveColor)
                    }
                }
                // Unregistering first keeps repeated calls from registering the same listener
                // twice.
                viewPager.unregisterOnPageChangeCallback(pageListener)
                viewPager.registerOnPageChangeCallback(pageListener)
                pageListener.onPageSelected(viewPager.currentItem)
            }
        }
    }

    private var viewPager: ViewPager2? = null
    private var indicatorMargin = -1
    private var indicatorWidth = -1
    private var indicatorHeight = -1
    internal var currentPosition = -1
    internal var activeColor: Int = -1
    internal var inactiveColor: Int = -1
    private val pageChangeListener = PagerPageChangeListener(this, 2)

    @DrawableRes
    internal var activeDrawable: Int = 0
    @DrawableRes
    internal var inactiveDrawable: Int = 0

    /**
     * Negative dimension defaults mark attributes that were not set, so the dp defaults can be
     * applied after all reads.
     */
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        val defaultSize = 8F
        val defaultMargin = 4F

        context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator).run {
            indicatorWidth = getDimensionPixelSize(R.styleable.CircleIndicator_indicator_width, -1)
            indicatorHeight = getDimensionPixelSize(R.styleable.CircleIndicator_indicator_height, -1)
            indicatorMargin = getDimensionPixelSize(R.styleable.CircleIndicator_indicator_margin, -1)
            activeDrawable = getResourceId(R.styleable.CircleIndicator_active_dot, R.drawable.landador_background_circle)
            inactiveDrawable = getResourceId(R.styleable.CircleIndicator_inactive_dot, R.drawable.landador_background_circle)

            // Any orientation value other than VERTICAL, including a missing one, gives a
            // horizontal row.
            orientation = if (getInt(R.styleable.CircleIndicator_indicator_orientation, -1) == LinearLayout.VERTICAL) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL

            val indicatorGravity = getInt(R.styleable.CircleIndicator_indicator_gravity, -1)
            gravity = if (indicatorGravity >= 0) indicatorGravity else Gravity.CENTER

            indicatorWidth = if (indicatorWidth < 0) dpToPx(defaultSize) else indicatorWidth
            indicatorHeight = if (indicatorHeight < 0) dpToPx(defaultSize) else indicatorHeight
            indicatorMargin = if (indicatorMargin < 0) dpToPx(defaultMargin) else indicatorMargin

            // A resource id of 0 falls back to the circle drawable, as a missing attribute already
            // does.
            activeDrawable = if (activeDrawable == 0) R.drawable.landador_background_circle else activeDrawable
            inactiveDrawable = if (inactiveDrawable == 0) R.drawable.landador_background_circle else inactiveDrawable

            recycle()
        }
    }

    /**
     * Adds one dot sized indicatorWidth x indicatorHeight, tinted through its background tint;
     * addView creates the layout params, which are then given left and right margins and
     * reassigned so the change applies.
     */
    private fun addIndicator(@DrawableRes backgroundDrawable: Int, backgroundColor: Int) {
        View(context).apply {
            background = context.getDrawable(backgroundDrawable)
            backgroundTintList = ColorStateList.valueOf(backgroundColor)
            addView(this, indicatorWidth, indicatorHeight)
            (layoutParams as LayoutParams).let {
                it.leftMargin = indicatorMargin
                it.rightMargin = indicatorMargin
                layoutParams = it

            }
        }
    }

}
