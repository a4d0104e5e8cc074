package aroundme.config

import android.content.Context
import android.graphics.Color
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy

/** Values of the app's config asset: colours as strings, resources by name. */

internal fun color(value: String?, default: Int): Int = if (value.isNullOrBlank()) default else Color.parseColor(value)

internal fun text(context: Context, name: String?): String {
    val id = res(context, name, "string")
    return if (id == 0) "" else context.getString(id)
}

internal fun res(context: Context, name: String?, type: String): Int =
    if (name.isNullOrBlank()) 0 else context.resources.getIdentifier(name, type, context.packageName)

/** The app's configuration file, read whole; each module decodes its own part of it. */
internal fun readConfigAsset(context: Context): String =
    context.assets.open("config_qualanix.json").bufferedReader().use { it.readText() }

/** The configuration file's keys are snake_case; keys a module doesn't read are skipped. */
@OptIn(ExperimentalSerializationApi::class)
internal val configJson = Json {
    ignoreUnknownKeys = true
    namingStrategy = JsonNamingStrategy.SnakeCase
}
