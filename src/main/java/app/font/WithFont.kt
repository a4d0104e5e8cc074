package app.font

import android.content.Context
import android.widget.TextView
import app.journey.config.JourneyConfiguration
import fonts.FontFamily
import fonts.FontWeight

/** Sets [view]'s typeface to [config]'s font of [family] and [weight]; returns [context], which reads the view's text. */
fun withFont(config: JourneyConfiguration, context: Context, family: FontFamily, weight: FontWeight, view: TextView): Context {
    view.typeface = config.getFont(context, family, weight)
    return context
}
