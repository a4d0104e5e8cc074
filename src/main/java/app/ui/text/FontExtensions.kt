package app.ui.text

import android.content.Context
import android.widget.TextView
import app.journey.config.JourneyConfiguration
import fonts.FontFamily
import fonts.FontWeight

/** Gives [view] the configuration's font of that family and weight; hands back [context] for the text that follows. */
fun applyFont(configuration: JourneyConfiguration, context: Context, family: FontFamily, weight: FontWeight, view: TextView): Context {
    view.typeface = configuration.getFont(context, family, weight)
    return context
}
