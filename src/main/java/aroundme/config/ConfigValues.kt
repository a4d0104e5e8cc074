package aroundme.config

import android.content.Context
import android.graphics.Color

/** Values of the app's config asset: colours as strings, resources by name. */

internal fun color(value: String?, default: Int): Int = if (value.isNullOrBlank()) default else Color.parseColor(value)

internal fun text(context: Context, name: String?): String {
    val id = res(context, name, "string")
    return if (id == 0) "" else context.getString(id)
}

internal fun res(context: Context, name: String?, type: String): Int =
    if (name.isNullOrBlank()) 0 else context.resources.getIdentifier(name, type, context.packageName)
