package app.callbacks

import app.util.dpToPx
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import aroundme.config.AroundMeSession
import bindings.LineMarkerHolder
import com.google.android.material.imageview.ShapeableImageView
import com.valratix.mobi.R
import fonts.FontFamily
import fonts.FontWeight
import app.mapview.MapHelper
import app.model2.FreeFloatingMarkerTag
import app.model2.MarkerView
import app.model2.StopAreaMarkerTag
import app.model2.StopPointMarkerTag
import app.poi.FreeFloatingLevel
import app.poi.StopAreaLevel
import app.poi.StopPointLevel
import poi.bindLineBadge
import poi.bindModeIcon
import poi.flattenStopIds
import poi.zoomToBusLevel
import poi.zoomToMapLevel
import poi.zoomToStationLevel
import stoparea.StopAreaMarkerBinding
import transit.TransitUtils
import views.ViewUtils
import views.toBitmapDescriptor

class MarkerRenderer(
    val context: Context,
    val zoomState: a7.b_2,
    clusterManager: da.d_2<da.b_2>,
    val markerKind: Int
) : fa.h_2<da.b_2>(context, zoomState, clusterManager) {

    /**
     * The session config is read once, when the renderer is built. Later config changes are not
     * picked up by this instance.
     */
    val fontLoader = AroundMeSession.lock.getSessionComponent().getConfig()
    val theme = AroundMeSession.lock.getSessionComponent().getConfig().colors

    companion object {
        @JvmStatic
        fun applyStroke(renderer: MarkerRenderer, view: Drawable) {
            val drawable = view.mutate() as LayerDrawable
            val background = drawable.getDrawable(0) as GradientDrawable
            background.setStroke(dpToPx(2f), renderer.theme.getMapTransport().source)
        }

        @JvmStatic
        fun applyStrokeAlt(renderer: MarkerRenderer, view: Drawable) {
            val drawable = view.mutate() as LayerDrawable
            val background = drawable.getDrawable(0) as GradientDrawable
            background.setStroke(dpToPx(2f), renderer.theme.getMapTransport().source)
        }
    }

    public override fun i(cluster: da.a_2<da.b_2>): Boolean = false

    /**
     * markerKind picks the tag type: 0 free-floating, 1 stop area, anything else stop point. An
     * item of another type fails the cast. When no icon exists for the current zoom, the options
     * are left untouched.
     */
    public override fun d(item: da.b_2, options: e5.m_2) {
        when (markerKind) {
            0 -> {
                val marker = item as FreeFloatingMarkerTag
                val view = createFreeFloatingIcon(marker)
                if (view != null) {
                    options.u = view.bitmapDescriptor
                    options.v = 0.5f
                    options.w = view.anchorV
                    options.t = marker.id
                    options.s = "FREE_FLOATING"
                }
            }

            1 -> {
                val marker = item as StopAreaMarkerTag
                val view = createStopAreaIcon(marker)
                if (view != null) {
                    options.u = view.bitmapDescriptor
                    options.v = 0.5f
                    options.w = view.anchorV
                    options.t = marker.id
                    options.s = "STOP_AREA"
                }
            }

            else -> {
                val marker = item as StopPointMarkerTag
                val view = createStopPointIcon(marker)
                if (view != null) {
                    options.u = view.bitmapDescriptor
                    options.v = 0.5f
                    options.w = view.anchorV
                    options.t = marker.id
                    options.s = "STOP_POINT"
                }
            }
        }
    }

    public override fun f(item: da.b_2, event: e5.l_2) {
        when (markerKind) {
            0 -> {
                val marker = item as FreeFloatingMarkerTag
                event.g(marker)
            }

            1 -> {
                val marker = item as StopAreaMarkerTag
                event.g(marker)
            }

            else -> {
                val marker = item as StopPointMarkerTag
                event.g(marker)
            }
        }
    }

    /**
     * Builds the icon again for the current zoom. The per-item cache in the create methods makes
     * this cheap while the level is unchanged. When the level has no icon, nothing on the event is
     * changed.
     */
    public override fun g(item: da.b_2, event: e5.l_2) {
        when (markerKind) {
            0 -> {
                val marker = item as FreeFloatingMarkerTag
                val view = createFreeFloatingIcon(marker)
                if (view != null) {
                    event.e(view.bitmapDescriptor)
                    event.d(view.anchorV)
                    event.g(marker)
                }
            }

            1 -> {
                val marker = item as StopAreaMarkerTag
                val view = createStopAreaIcon(marker)
                if (view != null) {
                    event.e(view.bitmapDescriptor)
                    event.d(view.anchorV)
                    event.g(marker)
                }
            }

            else -> {
                val marker = item as StopPointMarkerTag
                val view = createStopPointIcon(marker)
                if (view != null) {
                    event.e(view.bitmapDescriptor)
                    event.d(view.anchorV)
                    event.g(marker)
                }
            }
        }
    }

    /**
     * Returns null when the zoom maps to no free-floating level. A built icon is cached on the
     * item per level, LEVEL_1 in titleSpan and LEVEL_2 in subtitleSpan. Later changes to the item
     * are not redrawn until those fields are cleared.
     */
    fun createFreeFloatingIcon(item: FreeFloatingMarkerTag): MarkerView? {
        val level = zoomState.zoomToMapLevel() ?: return null
        if (level == FreeFloatingLevel.LEVEL_1) item.titleSpan?.let { return it }
        if (level == FreeFloatingLevel.LEVEL_2) item.subtitleSpan?.let { return it }
        val typeDrawable = fontLoader.getTypeDrawable(context, item.providerName, item.typeName).icon as Drawable
        val view = when (level) {
            FreeFloatingLevel.LEVEL_1 -> {
                val root = LayoutInflater.from(context)
                    .inflate(R.layout.landador_nearby_marker_free_floating_level_1, null, false)
                val circle = d7.b_2.g(root, R.id.view_marker_free_floating_level_1_circle)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.view_marker_free_floating_level_1_circle)
                    )
                val layout = root as FrameLayout
                val width = typeDrawable.intrinsicWidth
                val height = typeDrawable.intrinsicHeight
                // A bitmap-backed icon is reused when it already has the intrinsic size, and
                // scaled to it otherwise. Other drawables are drawn into a new ARGB_8888 bitmap,
                // which throws if the intrinsic width or height is not positive.
                val bitmap: Bitmap? = if (typeDrawable is BitmapDrawable) {
                    if (typeDrawable.bitmap == null) {
                        throw IllegalArgumentException("bitmap is null")
                    }
                    if (width == typeDrawable.bitmap.width && height == typeDrawable.bitmap.height) {
                        typeDrawable.bitmap
                    } else {
                        Bitmap.createScaledBitmap(typeDrawable.bitmap, width, height, true)
                    }
                } else {
                    // The drawable's bounds are saved, set to 0,0,width,height for drawing, then
                    // restored, so whoever else uses this drawable keeps its layout.
                    val bounds = typeDrawable.bounds
                    val left = bounds.left
                    val top = bounds.top
                    val right = bounds.right
                    val bottom = bounds.bottom
                    val drawn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    typeDrawable.setBounds(0, 0, width, height)
                    typeDrawable.draw(Canvas(drawn))
                    typeDrawable.setBounds(left, top, right, bottom)
                    drawn
                }

                // Dominant colour of the vehicle icon, falling back to the secondary colour
                val targets = ArrayList<z1.f_2>()
                val filters = ArrayList<z1.c_2>()
                if (bitmap == null || bitmap.isRecycled) {
                    throw IllegalArgumentException("Bitmap is not valid")
                }
                filters.add(z1.e_2.a)
                targets.add(z1.f_2.d)
                targets.add(z1.f_2.e)
                targets.add(z1.f_2.f)
                targets.add(z1.f_2.g)
                targets.add(z1.f_2.h)
                targets.add(z1.f_2.i)
                val area = bitmap.height * bitmap.width
                // Large bitmaps are shrunk to about 12544 pixels before sampling. For example,
                // 200x200 has an area of 40000, so the scale is sqrt(12544/40000) = 0.56, giving
                // ceil(112) x ceil(112) = 12544 pixels. Because of ceil the result can be a few
                // pixels over. A scale of -1 means the bitmap is used as is.
                val scale = if (area > 12544) Math.sqrt(12544.0 / area) else -1.0
                val scaled = if (scale <= 0.0) {
                    bitmap
                } else {
                    Bitmap.createScaledBitmap(
                        bitmap,
                        Math.ceil(bitmap.width * scale).toInt(),
                        Math.ceil(bitmap.height * scale).toInt(),
                        false
                    )
                }
                val scaledWidth = scaled.width
                val scaledHeight = scaled.height
                val pixels = IntArray(scaledWidth * scaledHeight)
                scaled.getPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight)
                val quantizer = z1.b_2(pixels, if (filters.isEmpty()) null else filters.toTypedArray())
                // Only the temporary scaled copy is recycled. The source bitmap may be the
                // drawable's own bitmap and must stay usable.
                if (scaled != bitmap) {
                    scaled.recycle()
                }
                val usedColors = SparseBooleanArray()
                val selected: u.i<z1.f_2, z1.d_2?> = u.e_2(0)
                val swatches = quantizer.c
                // Starting at Int.MIN_VALUE makes the first swatch the dominant one. On equal
                // populations the earlier swatch is kept. With no swatches, dominant stays null
                // and the fallback colour is used.
                var maxPopulation = Int.MIN_VALUE
                var dominant: z1.d_2? = null
                for (index in 0 until swatches.size) {
                    val swatch = swatches[index] as z1.d_2
                    val population = swatch.e
                    if (population > maxPopulation) {
                        dominant = swatch
                        maxPopulation = population
                    }
                }
                for (index in 0 until targets.size) {
                    val target = targets[index]
                    // The weights array is normalised in place, so each target's stored weights
                    // are rewritten on every call.
                    val weights = target.c
                    val saturationTargets = target.a
                    var weightSum = 0.0f
                    for (weight in weights) {
                        if (weight > 0.0f) {
                            weightSum += weight
                        }
                    }
                    // Only the positive weights are rescaled to sum to 1. For example, 1, 2, 1
                    // becomes 0.25, 0.5, 0.25. A zero sum is skipped, which avoids dividing by
                    // zero.
                    if (weightSum != 0.0f) {
                        for (w in weights.indices) {
                            val weight = weights[w]
                            if (weight > 0.0f) {
                                weights[w] = weight / weightSum
                            }
                        }
                    }
                    var bestScore = 0.0f
                    var best: z1.d_2? = null
                    for (s in 0 until swatches.size) {
                        val swatch = swatches[s] as z1.d_2
                        val hsl = swatch.b()
                        val saturation = hsl[1]
                        val lightnessTargets = target.b
                        // In the saturation and lightness arrays, index 0 is the minimum, 1 the
                        // target and 2 the maximum. Only swatches inside both ranges are scored.
                        if (saturation >= saturationTargets[0] && saturation <= saturationTargets[2]) {
                            val lightness = hsl[2]
                            if (lightness >= lightnessTargets[0] && lightness <= lightnessTargets[2] &&
                                !usedColors.get(swatch.d)
                            ) {
                                val swatchHsl = swatch.b()
                                // Population is scored relative to the dominant swatch. The
                                // fallback of 1 keeps the division defined when there is no
                                // dominant swatch.
                                val maxPop = if (dominant != null) dominant.e else 1
                                val targetWeights = target.c
                                val saturationWeight = targetWeights[0]
                                val saturationScore = if (saturationWeight > 0.0f) {
                                    (1.0f - Math.abs(swatchHsl[1] - saturationTargets[1])) * saturationWeight
                                } else {
                                    0.0f
                                }
                                val lightnessWeight = targetWeights[1]
                                val lightnessScore = if (lightnessWeight > 0.0f) {
                                    (1.0f - Math.abs(swatchHsl[2] - lightnessTargets[1])) * lightnessWeight
                                } else {
                                    0.0f
                                }
                                val populationWeight = targetWeights[2]
                                val score = saturationScore + lightnessScore +
                                    (if (populationWeight > 0.0f) swatch.e.toFloat() / maxPop * populationWeight else 0.0f)
                                // The best == null check lets the first eligible swatch win even
                                // with a score of 0. After that, a later swatch needs a strictly
                                // higher score, so ties keep the earlier one.
                                if (best == null || score > bestScore) {
                                    best = swatch
                                    bestScore = score
                                }
                            }
                        }
                    }
                    if (best != null) {
                        usedColors.append(best.d, true)
                    }
                    selected.put(target, best)
                }
                usedColors.clear()
                val fallback = theme.getSecondary().source
                // The circle is tinted with the highest-population colour, or with the theme's
                // secondary colour when the bitmap gave no swatches.
                ViewUtils.tintCircle(circle, if (dominant != null) dominant.d else fallback)
                layout
            }

            FreeFloatingLevel.LEVEL_2 -> {
                val root = LayoutInflater.from(context)
                    .inflate(R.layout.landador_nearby_marker_free_floating_level_2, null, false)
                val defaultIcon = d7.b_2.g(root, R.id.image_view_marker_free_floating_level_2_default)
                    as AppCompatImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.image_view_marker_free_floating_level_2_default)
                    )
                val shapeableIcon = d7.b_2.g(root, R.id.shapeable_image_view_marker_free_floating_level_2)
                    as ShapeableImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.shapeable_image_view_marker_free_floating_level_2)
                    )
                val layout = root as FrameLayout
                // Same stroke handling as applyStroke, but using the map POI colour. mutate()
                // keeps the change local to this view.
                val background = defaultIcon.background.mutate() as LayerDrawable
                val icon = background.getDrawable(0) as GradientDrawable
                icon.setStroke(dpToPx(2f), theme.getMapPoi().source)
                defaultIcon.setImageDrawable(typeDrawable)
                ViewUtils.styleView(defaultIcon)
                ViewUtils.styleViewAlt(shapeableIcon)
                layout
            }
        }
        // An anchor of 1.0 for both free-floating levels pins the bottom edge of the icon to the
        // position.
        val newView = MarkerView(
            toBitmapDescriptor(view),
            when (level) {
                FreeFloatingLevel.LEVEL_1 -> 1.0f
                FreeFloatingLevel.LEVEL_2 -> 1.0f
            }
        )
        when (level) {
            FreeFloatingLevel.LEVEL_1 -> item.titleSpan = newView
            FreeFloatingLevel.LEVEL_2 -> item.subtitleSpan = newView
        }
        return newView
    }

    /**
     * Stop-area icons are cached per level in marker, cluster and clusterItem. A null level means
     * no icon at this zoom.
     */
    fun createStopAreaIcon(item: StopAreaMarkerTag): MarkerView? {
        val level = zoomState.zoomToStationLevel() ?: return null
        if (level == StopAreaLevel.LEVEL_1) item.marker?.let { return it }
        if (level == StopAreaLevel.LEVEL_2) item.cluster?.let { return it }
        if (level == StopAreaLevel.LEVEL_3) item.clusterItem?.let { return it }
        val text = item.name
        // Only modes whose physicalModeId is among the configured transport categories are shown.
        // If none match, the container gets no icons.
        val modes = item.transports.filter { it.physicalModeId in fontLoader.transportCategories.flattenStopIds() }
        val view = when (level) {
            StopAreaLevel.LEVEL_1 -> {
                val builder = StopAreaMarkerBinding.inflate(LayoutInflater.from(context))
                val container = builder.iconContainer as LinearLayout
                applyStroke(this, container.background)
                modes.forEachIndexed { index, mode ->
                    val child = ImageView(container.context)
                    child.bindModeIcon(mode.physicalModeId, mode.commercialMode)
                    child.layoutParams = ViewGroup.MarginLayoutParams(
                        dpToPx(18f),
                        dpToPx(18f)
                    ).apply {
                        // The 2dp gap goes only between icons, so the last icon has no trailing
                        // margin.
                        if (index < modes.lastIndex) marginEnd = dpToPx(2f)
                    }
                    container.addView(child)
                }
                MapHelper.setTintColor(builder.icon as ImageView, theme.getMapTransport().source)
                // LEVEL_1 styles the label but never sets its text. Only levels 2 and 3 show the
                // stop name.
                ViewUtils.styleViewAlt(builder.label as TextView)
                builder.root as ConstraintLayout
            }

            StopAreaLevel.LEVEL_2 -> {
                val builder = StopAreaMarkerBinding.inflate(LayoutInflater.from(context))
                val container = builder.iconContainer as LinearLayout
                applyStroke(this, container.background)
                modes.forEachIndexed { index, mode ->
                    val child = ImageView(container.context)
                    child.bindModeIcon(mode.physicalModeId, mode.commercialMode)
                    child.layoutParams = ViewGroup.MarginLayoutParams(
                        dpToPx(18f),
                        dpToPx(18f)
                    ).apply {
                        if (index < modes.lastIndex) marginEnd = dpToPx(2f)
                    }
                    container.addView(child)
                }
                MapHelper.setTintColor(builder.icon as ImageView, theme.getMapTransport().source)
                val label = builder.label as TextView
                label.typeface = fontLoader.getTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                label.text = text
                ViewUtils.styleView(label)
                builder.root as ConstraintLayout
            }

            StopAreaLevel.LEVEL_3 -> {
                val root = LayoutInflater.from(context)
                    .inflate(R.layout.landador_nearby_marker_stop_area_level_3, null, false)
                val arrow = d7.b_2.g(root, R.id.image_view_marker_stop_area_level_3_arrow) as ImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.image_view_marker_stop_area_level_3_arrow)
                    )
                val container = d7.b_2.g(root, R.id.linear_layout_marker_stop_area_level_3) as LinearLayout?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.linear_layout_marker_stop_area_level_3)
                    )
                val label = d7.b_2.g(root, R.id.text_view_marker_stop_area_level_3_name) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.text_view_marker_stop_area_level_3_name)
                    )
                val layout = root as ConstraintLayout
                applyStroke(this, container.background)
                modes.forEachIndexed { index, mode ->
                    val entry = LinearLayout(container.context)
                    entry.orientation = LinearLayout.HORIZONTAL
                    val icon = ImageView(entry.context)
                    icon.bindModeIcon(mode.physicalModeId, mode.commercialMode)
                    icon.layoutParams = ViewGroup.MarginLayoutParams(
                        dpToPx(18f),
                        dpToPx(18f)
                    )
                    entry.addView(icon)
                    val column = LinearLayout(entry.context)
                    column.orientation = LinearLayout.VERTICAL
                    // Line badges in rows of at most five
                    mode.lines.chunked(5) { lines ->
                        val row = LinearLayout(container.context)
                        row.orientation = LinearLayout.HORIZONTAL
                        lines.forEachIndexed { lineIndex, line ->
                            val badge = LineMarkerHolder.inflate(LayoutInflater.from(context), row).root
                            badge.bindLineBadge(line.code, line.commercialModeId, line.color, line.textColor)
                            val badgeParams = badge.layoutParams as LinearLayout.LayoutParams
                            // The 1dp gap goes between badges within a row, not after the last
                            // one.
                            if (lineIndex < lines.lastIndex) badgeParams.marginEnd = dpToPx(1f)
                            badge.layoutParams = badgeParams
                            row.addView(badge)
                        }
                        column.addView(row)
                    }
                    entry.addView(column)
                    val params = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // The 2dp bottom margin separates mode entries. The last entry gets none.
                    if (index < modes.lastIndex) params.bottomMargin = dpToPx(2f)
                    entry.layoutParams = params
                    container.addView(entry)
                }
                MapHelper.setTintColor(arrow, theme.getMapTransport().source)
                label.typeface = fontLoader.getTypeface(label.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                label.text = text
                layout
            }
        }
        // LEVEL_1 anchors at the bottom edge (1.0). Levels 2 and 3 anchor at 0.6 of the height.
        val newView = MarkerView(
            toBitmapDescriptor(view),
            when (level) {
                StopAreaLevel.LEVEL_1 -> 1.0f
                StopAreaLevel.LEVEL_2 -> 0.6f
                StopAreaLevel.LEVEL_3 -> 0.6f
            }
        )
        when (level) {
            StopAreaLevel.LEVEL_1 -> item.marker = newView
            StopAreaLevel.LEVEL_2 -> item.cluster = newView
            StopAreaLevel.LEVEL_3 -> item.clusterItem = newView
        }
        return newView
    }

    /**
     * Stop-point icons follow the same per-level caching as stop areas. All three levels anchor at
     * 0.5.
     */
    fun createStopPointIcon(item: StopPointMarkerTag): MarkerView? {
        val level = zoomState.zoomToBusLevel() ?: return null
        if (level == StopPointLevel.LEVEL_1) item.marker?.let { return it }
        if (level == StopPointLevel.LEVEL_2) item.cluster?.let { return it }
        if (level == StopPointLevel.LEVEL_3) item.clusterItem?.let { return it }
        val text = item.name
        val transport = item.transport
        val view: ViewGroup = when (level) {
            StopPointLevel.LEVEL_1 -> {
                val root = LayoutInflater.from(context)
                    .inflate(R.layout.landador_nearby_marker_stop_point_level_1, null, false)
                val circle = d7.b_2.g(root, R.id.view_marker_stop_point_level_1_circle)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.view_marker_stop_point_level_1_circle)
                    )
                val layout = root as FrameLayout
                ViewUtils.tintCircle(circle, theme.getMapTransport().source)
                layout
            }

            StopPointLevel.LEVEL_2 -> {
                val root = LayoutInflater.from(context)
                    .inflate(R.layout.landador_nearby_marker_stop_point_level_2, null, false)
                val icon = d7.b_2.g(root, R.id.image_view_marker_stop_point_level_2) as AppCompatImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.image_view_marker_stop_point_level_2)
                    )
                val layout = root as FrameLayout
                applyStrokeAlt(this, icon.background)
                icon.bindModeIcon(transport.physicalModeId, transport.commercialMode)
                layout
            }

            StopPointLevel.LEVEL_3 -> {
                val root = LayoutInflater.from(context)
                    .inflate(R.layout.landador_nearby_marker_stop_point_level_3, null, false)
                val frame = d7.b_2.g(root, R.id.frame_layout_marker_stop_point_level_3) as FrameLayout?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.frame_layout_marker_stop_point_level_3)
                    )
                val icon = d7.b_2.g(root, R.id.image_view_marker_stop_point_level_3) as AppCompatImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.image_view_marker_stop_point_level_3)
                    )
                val lines = d7.b_2.g(root, R.id.linear_layout_marker_stop_point_level_3_lines) as LinearLayout?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.linear_layout_marker_stop_point_level_3_lines)
                    )
                // This view is looked up only to check that the layout contains it. A missing view
                // fails here, as it does for the views that are used.
                if (d7.b_2.g(root, R.id.linear_layout_stop_point_level_3) as LinearLayout? == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.linear_layout_stop_point_level_3)
                    )
                }
                val label = d7.b_2.g(root, R.id.text_view_marker_stop_point_level_3_name) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.text_view_marker_stop_point_level_3_name)
                    )
                val layout = root as ConstraintLayout
                applyStrokeAlt(this, frame.background)
                val transportLines = transport.lines
                icon.bindModeIcon(transport.physicalModeId, transport.commercialMode)
                // Badges are stacked in the lines container with a 1dp bottom margin between them.
                // The last badge has none.
                transportLines.forEachIndexed { index, line ->
                    val badge = LineMarkerHolder.inflate(LayoutInflater.from(context), lines).root
                    badge.bindLineBadge(line.code, line.commercialModeId, line.color, line.textColor)
                    val params = badge.layoutParams as LinearLayout.LayoutParams
                    if (index < transportLines.lastIndex) params.bottomMargin = dpToPx(1f)
                    badge.layoutParams = params
                    lines.addView(badge)
                }
                label.typeface = fontLoader.getTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                label.text = text
                layout
            }
        }
        val newView = MarkerView(
            toBitmapDescriptor(view),
            when (level) {
                StopPointLevel.LEVEL_1 -> 0.5f
                StopPointLevel.LEVEL_2 -> 0.5f
                StopPointLevel.LEVEL_3 -> 0.5f
            }
        )
        when (level) {
            StopPointLevel.LEVEL_1 -> item.marker = newView
            StopPointLevel.LEVEL_2 -> item.cluster = newView
            StopPointLevel.LEVEL_3 -> item.clusterItem = newView
        }
        return newView
    }
}
