/*
 * Wraps ThemeViews in a holder; rootGroup must be a FrameLayout.
 */
package app.journey.ui2

import android.widget.FrameLayout
import traffic.config.ThemeViews

class FrameLayoutHolder(val item: ThemeViews) : BaseViewHolder(item.rootGroup as FrameLayout) {

}
