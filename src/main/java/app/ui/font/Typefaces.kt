package app.ui.font

import android.content.Context
import android.widget.TextView
import app.journey.config.JourneyConfiguration
import fonts.FontFamily
import fonts.FontWeight

/** Gives [view] the configured typeface of [family] and [weight]; returns [context] for the text. */
fun applyTypeface(config: JourneyConfiguration, context: Context, family: FontFamily, weight: FontWeight, view: TextView): Context {
    view.typeface = config.getFont(context, family, weight)
    return context
}
