/*
 * Holder for a list section heading: bindTitle resolves a string resource, shows it in semi-bold
 * with the configured main foreground colour and wraps it in an accessibility phrase.
 */
package app.preferences2

import com.valratix.mobi.R

import app.ui.bindings.RouteItemBinding

import fonts.FontFamily
import fonts.FontWeight

class SectionTitleViewHolder constructor(val binding: RouteItemBinding) :
        BaseHolder(binding.rootView) {
    fun bindTitle(titleRes: Int) {
        binding.routeText.run {
            typeface = journeyModel.getFont(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
            setTextColor(journeyConfig.main().foreground)
            val title = context.getString(titleRes)
            text = title
            contentDescription = context.getString(R.string.accessibility_list_section_title, title)
        }
    }

}
