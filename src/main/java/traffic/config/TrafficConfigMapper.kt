package traffic.config

import android.content.Context
import android.graphics.Color
import app.journey.config.Environment
import app.ui.color.UiColor
import aroundme.config.color
import aroundme.config.res
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Turns the traffic part of the app's configuration file into the configuration the traffic
 * screens read. Resources are named in the file and looked up in the app; a missing name gives 0.
 */
internal object TrafficConfigMapper {
    private const val TRAFFIC_MODULE = "traffic"

    /**
     * A disruption level given as one colour string (as the other modules read it) serves both
     * themes; the traffic entity reads a light and a dark colour per level.
     */
    fun withThemedDisruptionColors(config: JsonObject): JsonObject {
        val colors = config["colors"]?.jsonObject ?: return config
        val disruptions = colors["disruptions"]?.jsonObject ?: return config
        val themed = JsonObject(disruptions.mapValues { (_, level) ->
            if (level is JsonPrimitive) buildJsonObject { put("light", level); put("dark", level) } else level
        })
        return JsonObject(config + ("colors" to JsonObject(colors + ("disruptions" to themed))))
    }

    fun toConfiguration(entity: TrafficConfigJsonEntity, context: Context): TrafficConfiguration {
        val features = entity.featuresConfiguration?.specificFeatures ?: TrafficConfigSpecificFeaturesJsonEntity()
        val disruptions = entity.colors.disruptionColors
        return TrafficConfiguration(
            coverage = entity.coverage,
            timezone = entity.timezone,
            env = Environment.valueOf(entity.env),
            colors = entity.colors.specificColors ?: SpecificColorsJsonEntity(TrafficConfigSpecificColorsLightDarkJsonEntity()),
            disruptionColors = TrafficDisruptionColors(
                uiColor(disruptions?.information?.light, Color.BLUE),
                uiColor(disruptions?.information?.dark, Color.BLUE),
                uiColor(disruptions?.nonBlocking?.light, Color.rgb(255, 140, 0)),
                uiColor(disruptions?.nonBlocking?.dark, Color.rgb(255, 140, 0)),
                uiColor(disruptions?.blocking?.light, Color.RED),
                uiColor(disruptions?.blocking?.dark, Color.RED),
            ),
            fonts = TrafficFonts(
                toFontFamily(entity.fonts?.specificFonts?.alphanumeric, context),
                toFontFamily(entity.fonts?.specificFonts?.numeric, context),
            ),
            lineResources = entity.linesResources.map {
                TrafficLine(it.code, res(context, it.iconRes, "drawable"), it.commercial.id, it.commercial.name)
            },
            modeResources = entity.modeResources.map {
                TrafficMode(res(context, it.iconRes, "drawable"), it.commercial.id, it.commercial.name)
            },
            // The asset lists the categories of every module; the traffic screens take their own.
            transportCategories = entity.transportCategories.filter { TRAFFIC_MODULE in it.modules }.mapTo(ArrayList()) {
                TrafficTransportCategory(res(context, it.iconRes, "drawable"), res(context, it.nameRes, "string"), it.isSelected, it.modes.orEmpty())
            },
            networkResources = entity.networksResources.orEmpty().map {
                TrafficNetwork(it.id, res(context, it.iconRes, "drawable"), res(context, it.nameRes, "string"))
            },
            features = TrafficFeatures(
                features.alertSubscription?.let { TrafficAlertSubscription(AppConfig.valueOf(it.env), it.timezone) },
                features.applicationPeriods,
                features.disruptionContributors.orEmpty().map(::SpecificContributorFeature),
                features.filters,
                features.forbiddenNetworks.orEmpty().map(::SpecificNetworkFeature),
                features.transportNetworks,
            ),
        )
    }

    private fun uiColor(value: String?, default: Int) = UiColor().apply { color = color(value, default) }

    private fun toFontFamily(family: SpecificFontFamilyJsonEntity?, context: Context): TrafficFontFamily? =
        family?.let {
            fun font(style: TrafficConfigSpecificFontResourceJsonEntity?) = res(context, style?.fontRes, "font")
            TrafficFontFamily(
                font(it.light), font(it.lightItalic), font(it.regular), font(it.italic),
                font(it.semiBold), font(it.semiBoldItalic), font(it.bold), font(it.boldItalic)
            )
        }
}
