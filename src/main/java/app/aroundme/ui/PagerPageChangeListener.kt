package app.aroundme.ui

import android.content.res.ColorStateList
import androidx.viewpager2.widget.ViewPager2
import com.garlato.landador.sdk.engine.design.component.CircleIndicator

/**
 * Follows a pager's page changes for its owner; kind 2 (the only one made) is a circle indicator,
 * whose dot of the selected page turns active and the previous one inactive.
 */
class PagerPageChangeListener(private val owner: Any, private val kind: Int) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        val indicator = owner as CircleIndicator
        if (indicator.currentPosition == position) return
        indicator.getChildAt(indicator.currentPosition)?.apply {
            background = context.getDrawable(indicator.inactiveDrawable)
            backgroundTintList = ColorStateList.valueOf(indicator.inactiveColor)
        }
        indicator.getChildAt(position)?.apply {
            background = context.getDrawable(indicator.activeDrawable)
            backgroundTintList = ColorStateList.valueOf(indicator.activeColor)
        }
        indicator.currentPosition = position
    }
}
