package viewholder

import android.view.View
import aroundme.config.AroundMeColors
import aroundme.config.AroundMeConfiguration
import aroundme.config.AroundMeSession

/** A list holder of the around-me screens, with the around-me configuration and its colours. */
abstract class BaseViewHolder(view: View, itemType: Int) : list.BaseViewHolder(view, itemType) {
    val config: AroundMeConfiguration = AroundMeSession.getInstance().config
    val theme: AroundMeColors = config.colors
}
