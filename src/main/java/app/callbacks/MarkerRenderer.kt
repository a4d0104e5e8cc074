package app.callbacks

import app.util.dpToPx
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import aroundme.config.AroundMeSession
import androidx.palette.graphics.Palette
import androidx.viewbinding.ViewBindings
import bindings.LineMarkerHolder
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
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
import app.poi.bindLineBadge
import app.poi.extractCategoryIds
import app.poi.getZoomToBusLevel
import app.poi.getZoomToMapLevel
import app.poi.getZoomToStationLevel
import app.poi.setModeIcon
import stoparea.StopAreaMarkerBinding
import views.ViewBitmaps.toBitmapDescriptor
import views.ViewUtils

/**
 * Draws each cluster item as its own marker with a bitmap icon built from inflated layouts. The
 * icon depends on markerKind (0 free-floating, 1 stop area, any other value stop point) and on the
 * zoom level reported for zoomState. Every item passed in must be the tag type matching
 * markerKind, or the casts in the render callbacks throw ClassCastException. Built icons are
 * cached on the item, one slot per level, so returning to a level reuses the same bitmap instead
 * of inflating views again.
 */
class MarkerRenderer<T : ClusterItem>(
    val context: Context,
    val zoomState: GoogleMap,
    clusterManager: ClusterManager<T>,
    val markerKind: Int
) : DefaultClusterRenderer<T>(context, zoomState, clusterManager) {

    /**
     * Session config, read once at construction. It supplies vehicle type drawables, typefaces and
     * the transport categories that decide which stop area modes are drawn.
     */
    val fontLoader = AroundMeSession.getInstance().config
    /**
     * Colour palette from the same session config. It is read once here, so later colour changes
     * in the session are not seen by this renderer or by icons already cached.
     */
    val theme = AroundMeSession.getInstance().config.colors

    companion object {
        @JvmStatic
        fun applyStroke(renderer: MarkerRenderer<*>, view: Drawable) {
            val drawable = view.mutate() as LayerDrawable
            val background = drawable.getDrawable(0) as GradientDrawable
            background.setStroke(dpToPx(2f), renderer.theme.getMapTransport().source)
        }

        @JvmStatic
        fun applyStrokeAlt(renderer: MarkerRenderer<*>, view: Drawable) {
            val drawable = view.mutate() as LayerDrawable
            val background = drawable.getDrawable(0) as GradientDrawable
            background.setStroke(dpToPx(2f), renderer.theme.getMapTransport().source)
        }
    }

    /**
     * Returning false means items are never merged into cluster bubbles; each item gets its own
     * marker whatever the zoom.
     */
    public override fun shouldRenderAsCluster(cluster: Cluster<T>): Boolean = false

    /**
     * Sets icon, anchor, title and snippet before the marker is created. When the icon builder
     * returns null because the zoom matches no level, the options are left untouched.
     */
    public override fun onBeforeClusterItemRendered(item: T, options: MarkerOptions) {
        when (markerKind) {
            0 -> {
                val marker = item as FreeFloatingMarkerTag
                val view = createFreeFloatingIcon(marker)
                if (view != null) {
                    options.icon(view.bitmapDescriptor)
                    // Horizontal anchor 0.5 centres the bitmap on the position. The vertical
                    // anchor is the fraction of its height from the top, chosen per kind and level
                    // by the builder.
                    options.anchor(0.5f, view.anchorV)
                    // The title carries the item id and the snippet a fixed kind string. Both can
                    // be read back from the Marker to tell which item and kind it belongs to.
                    options.title(marker.id)
                    options.snippet("FREE_FLOATING")
                }
            }

            1 -> {
                val marker = item as StopAreaMarkerTag
                val view = createStopAreaIcon(marker)
                if (view != null) {
                    options.icon(view.bitmapDescriptor)
                    options.anchor(0.5f, view.anchorV)
                    options.title(marker.id)
                    options.snippet("STOP_AREA")
                }
            }

            else -> {
                val marker = item as StopPointMarkerTag
                val view = createStopPointIcon(marker)
                if (view != null) {
                    options.icon(view.bitmapDescriptor)
                    options.anchor(0.5f, view.anchorV)
                    options.title(marker.id)
                    options.snippet("STOP_POINT")
                }
            }
        }
    }

    /**
     * Runs after the marker exists and stores the item as its tag, so code holding only a Marker
     * can recover the typed item.
     */
    public override fun onClusterItemRendered(item: T, event: Marker) {
        when (markerKind) {
            0 -> {
                val marker = item as FreeFloatingMarkerTag
                event.tag = marker
            }

            1 -> {
                val marker = item as StopAreaMarkerTag
                event.tag = marker
            }

            else -> {
                val marker = item as StopPointMarkerTag
                event.tag = marker
            }
        }
    }

    /**
     * Rebuilds the icon for the current zoom level when an item's marker is updated. If the
     * builder returns null, icon, anchor and tag all stay as they were.
     */
    public override fun onClusterItemUpdated(item: T, event: Marker) {
        when (markerKind) {
            0 -> {
                val marker = item as FreeFloatingMarkerTag
                val view = createFreeFloatingIcon(marker)
                if (view != null) {
                    event.setIcon(view.bitmapDescriptor)
                    event.setAnchor(0.5f, view.anchorV)
                    event.tag = marker
                }
            }

            1 -> {
                val marker = item as StopAreaMarkerTag
                val view = createStopAreaIcon(marker)
                if (view != null) {
                    event.setIcon(view.bitmapDescriptor)
                    event.setAnchor(0.5f, view.anchorV)
                    event.tag = marker
                }
            }

            else -> {
                val marker = item as StopPointMarkerTag
                val view = createStopPointIcon(marker)
                if (view != null) {
                    event.setIcon(view.bitmapDescriptor)
                    event.setAnchor(0.5f, view.anchorV)
                    event.tag = marker
                }
            }
        }
    }

    /**
     * Returns the icon for the current free-floating zoom level, or null when the zoom maps to no
     * level. The icon is cached in titleSpan for level 1 and subtitleSpan for level 2.
     */
    fun createFreeFloatingIcon(item: FreeFloatingMarkerTag): MarkerView? {
        val level = zoomState.getZoomToMapLevel() ?: return null
        // A cached view for the current level is returned at once. Only an empty slot leads to
        // inflating and rasterising.
        if (level == FreeFloatingLevel.LEVEL_1) item.titleSpan?.let { return it }
        if (level == FreeFloatingLevel.LEVEL_2) item.subtitleSpan?.let { return it }
        // Looks up the vehicle icon by provider and type name. The icon is needed before the level
        // branch because level 1 samples its colour and level 2 shows it.
        val typeDrawable = fontLoader.getTypeDrawable(context, item.providerName, item.typeName).iconDrawable as Drawable
        val view = when (level) {
            FreeFloatingLevel.LEVEL_1 -> {
                val root = LayoutInflater.from(context)
                    .inflate(R.layout.landador_nearby_marker_free_floating_level_1, null, false)
                val circle = ViewBindings.findChildViewById<View>(root, R.id.view_marker_free_floating_level_1_circle)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.view_marker_free_floating_level_1_circle)
                    )
                val layout = root as FrameLayout
                // The intrinsic size sets the raster size. A drawable that reports no intrinsic
                // size gives -1, which Bitmap creation rejects.
                val width = typeDrawable.intrinsicWidth
                val height = typeDrawable.intrinsicHeight
                // A bitmap drawable is reused as is when its pixel size already equals the
                // intrinsic size. Otherwise it is scaled with filtering; a 96x96 bitmap reporting
                // 48x48, for example, becomes a new 48x48 copy.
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
                    // Any other drawable is drawn into a new ARGB bitmap. Its bounds are saved,
                    // set to the full raster for the draw, then restored so the drawable's bounds
                    // elsewhere are unchanged.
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
                val dominant = Palette.from(bitmap!!).generate().dominantSwatch
                val fallback = theme.getSecondary().source
                ViewUtils.setBackgroundTint(circle, if (dominant != null) dominant.rgb else fallback)
                layout
            }

            // Level 2 shows the vehicle icon itself inside a ring stroked in the map POI colour,
            // rather than a tinted circle.
            FreeFloatingLevel.LEVEL_2 -> {
                val root = LayoutInflater.from(context)
                    .inflate(R.layout.landador_nearby_marker_free_floating_level_2, null, false)
                val defaultIcon = ViewBindings.findChildViewById<View>(root, R.id.image_view_marker_free_floating_level_2_default)
                    as AppCompatImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.image_view_marker_free_floating_level_2_default)
                    )
                val shapeableIcon = ViewBindings.findChildViewById<View>(root, R.id.shapeable_image_view_marker_free_floating_level_2)
                    as ShapeableImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.shapeable_image_view_marker_free_floating_level_2)
                    )
                val layout = root as FrameLayout
                // mutate() keeps the stroke change on this inflated instance, not on the shared
                // background resource.
                val background = defaultIcon.background.mutate() as LayerDrawable
                val icon = background.getDrawable(0) as GradientDrawable
                icon.setStroke(dpToPx(2f), theme.getMapPoi().source)
                defaultIcon.setImageDrawable(typeDrawable)
                // The default image view is shown and the shapeable one hidden, so only the plain
                // icon ends up in the bitmap.
                ViewUtils.show(defaultIcon)
                ViewUtils.hide(shapeableIcon)
                layout
            }
        }
        // Both free-floating levels anchor at 1.0, the bottom edge of the bitmap, so the icon sits
        // above the map point.
        val newView = MarkerView(
            toBitmapDescriptor(view),
            when (level) {
                FreeFloatingLevel.LEVEL_1 -> 1.0f
                FreeFloatingLevel.LEVEL_2 -> 1.0f
            }
        )
        // Fills the cache slot for this level so the early returns above hit next time.
        when (level) {
            FreeFloatingLevel.LEVEL_1 -> item.titleSpan = newView
            FreeFloatingLevel.LEVEL_2 -> item.subtitleSpan = newView
        }
        return newView
    }

    /**
     * Builds or reuses the stop area icon for the station zoom level, with three levels cached in
     * primaryIcon, secondaryIcon and tertiaryIcon.
     */
    fun createStopAreaIcon(item: StopAreaMarkerTag): MarkerView? {
        val level = zoomState.getZoomToStationLevel() ?: return null
        if (level == StopAreaLevel.LEVEL_1) item.primaryIcon?.let { return it }
        if (level == StopAreaLevel.LEVEL_2) item.secondaryIcon?.let { return it }
        if (level == StopAreaLevel.LEVEL_3) item.tertiaryIcon?.let { return it }
        val text = item.name
        // Keeps only transports whose physical mode is among the configured category ids. If none
        // match, the layouts are built with no mode icons.
        val modes = item.transports.filter { it.physicalModeId in extractCategoryIds(fontLoader.transportCategories) }
        val view = when (level) {
            StopAreaLevel.LEVEL_1 -> {
                val builder = StopAreaMarkerBinding.inflate(LayoutInflater.from(context))
                val container = builder.iconContainer
                applyStroke(this, container.background)
                // Each mode adds an 18dp icon, with a 2dp end margin on every icon but the last.
                // Three modes, for example, take 3×18 + 2×2 = 58dp before container padding.
                modes.forEachIndexed { index, mode ->
                    val child = ImageView(container.context)
                    child.setModeIcon(mode.physicalModeId, mode.commercialMode)
                    child.layoutParams = ViewGroup.MarginLayoutParams(
                        dpToPx(18f),
                        dpToPx(18f)
                    ).apply {
                        if (index < modes.lastIndex) marginEnd = dpToPx(2f)
                    }
                    container.addView(child)
                }
                MapHelper.setTintColor(builder.icon, theme.getMapTransport().source)
                // Level 1 hides the name label; level 2 uses the same binding but fills and shows
                // it.
                ViewUtils.hide(builder.label)
                builder.root
            }

            StopAreaLevel.LEVEL_2 -> {
                val builder = StopAreaMarkerBinding.inflate(LayoutInflater.from(context))
                val container = builder.iconContainer
                applyStroke(this, container.background)
                modes.forEachIndexed { index, mode ->
                    val child = ImageView(container.context)
                    child.setModeIcon(mode.physicalModeId, mode.commercialMode)
                    child.layoutParams = ViewGroup.MarginLayoutParams(
                        dpToPx(18f),
                        dpToPx(18f)
                    ).apply {
                        if (index < modes.lastIndex) marginEnd = dpToPx(2f)
                    }
                    container.addView(child)
                }
                MapHelper.setTintColor(builder.icon, theme.getMapTransport().source)
                val label = builder.label
                // The label gets the semi-bold alphanumeric typeface before the stop name is set.
                label.typeface = fontLoader.getTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                label.text = text
                ViewUtils.show(label)
                builder.root
            }

            // Level 3 uses a separate constraint layout and lists every kept mode together with
            // its line badges. Each required child is looked up by id, and a missing one throws
            // NullPointerException naming its resource.
            StopAreaLevel.LEVEL_3 -> {
                val root = LayoutInflater.from(context)
                    .inflate(R.layout.landador_nearby_marker_stop_area_level_3, null, false)
                val arrow = ViewBindings.findChildViewById<View>(root, R.id.image_view_marker_stop_area_level_3_arrow) as ImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.image_view_marker_stop_area_level_3_arrow)
                    )
                val container = ViewBindings.findChildViewById<View>(root, R.id.linear_layout_marker_stop_area_level_3) as LinearLayout?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.linear_layout_marker_stop_area_level_3)
                    )
                val label = ViewBindings.findChildViewById<View>(root, R.id.text_view_marker_stop_area_level_3_name) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.text_view_marker_stop_area_level_3_name)
                    )
                val layout = root as ConstraintLayout
                applyStroke(this, container.background)
                // Each mode becomes a horizontal entry: an 18dp mode icon, then a vertical column
                // holding rows of line badges.
                modes.forEachIndexed { index, mode ->
                    val entry = LinearLayout(container.context)
                    entry.orientation = LinearLayout.HORIZONTAL
                    val icon = ImageView(entry.context)
                    icon.setModeIcon(mode.physicalModeId, mode.commercialMode)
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
                        // Twelve lines, for example, give three rows of 5, 5 and 2 badges stacked
                        // in the column.
                        row.orientation = LinearLayout.HORIZONTAL
                        lines.forEachIndexed { lineIndex, line ->
                            val badge = LineMarkerHolder.inflate(LayoutInflater.from(context), row).rootLayout
                            badge.bindLineBadge(line.code, line.commercialModeId, line.color, line.textColor)
                            // The cast relies on the badge having LinearLayout params from being
                            // inflated against the row. A 1dp end gap separates badges within a
                            // row, with none after the last.
                            val badgeParams = badge.layoutParams as LinearLayout.LayoutParams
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
                    // Mode entries are separated by a 2dp bottom margin, with none after the last
                    // entry.
                    if (index < modes.lastIndex) params.bottomMargin = dpToPx(2f)
                    entry.layoutParams = params
                    container.addView(entry)
                }
                MapHelper.setTintColor(arrow, theme.getMapTransport().source)
                // The typeface is resolved with the label's own context, whereas the other levels
                // pass the renderer context.
                label.typeface = fontLoader.getTypeface(label.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                label.text = text
                layout
            }
        }
        // Level 1 anchors at the bottom edge (1.0). Levels 2 and 3 anchor 60% down the bitmap, so
        // a 100px-tall icon has its map point 60px from the top.
        val newView = MarkerView(
            toBitmapDescriptor(view),
            when (level) {
                StopAreaLevel.LEVEL_1 -> 1.0f
                StopAreaLevel.LEVEL_2 -> 0.6f
                StopAreaLevel.LEVEL_3 -> 0.6f
            }
        )
        // Stores the new icon in the slot for its level, leaving the other levels' cached icons as
        // they are.
        when (level) {
            StopAreaLevel.LEVEL_1 -> item.primaryIcon = newView
            StopAreaLevel.LEVEL_2 -> item.secondaryIcon = newView
            StopAreaLevel.LEVEL_3 -> item.tertiaryIcon = newView
        }
        return newView
    }

    /**
     * Builds or reuses the stop point icon for the bus zoom level, cached per level like stop
     * areas. It uses the item's single transport rather than a filtered list.
     */
    fun createStopPointIcon(item: StopPointMarkerTag): MarkerView? {
        val level = zoomState.getZoomToBusLevel() ?: return null
        if (level == StopPointLevel.LEVEL_1) item.primaryIcon?.let { return it }
        if (level == StopPointLevel.LEVEL_2) item.secondaryIcon?.let { return it }
        if (level == StopPointLevel.LEVEL_3) item.tertiaryIcon?.let { return it }
        val text = item.name
        val transport = item.transport
        val view: ViewGroup = when (level) {
            StopPointLevel.LEVEL_1 -> {
                val root = LayoutInflater.from(context)
                    .inflate(R.layout.landador_nearby_marker_stop_point_level_1, null, false)
                val circle = ViewBindings.findChildViewById<View>(root, R.id.view_marker_stop_point_level_1_circle)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.view_marker_stop_point_level_1_circle)
                    )
                val layout = root as FrameLayout
                // Level 1 is only a circle tinted in the map transport colour, with no mode icon
                // or name.
                ViewUtils.setBackgroundTint(circle, theme.getMapTransport().source)
                layout
            }

            StopPointLevel.LEVEL_2 -> {
                val root = LayoutInflater.from(context)
                    .inflate(R.layout.landador_nearby_marker_stop_point_level_2, null, false)
                val icon = ViewBindings.findChildViewById<View>(root, R.id.image_view_marker_stop_point_level_2) as AppCompatImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.image_view_marker_stop_point_level_2)
                    )
                val layout = root as FrameLayout
                // Level 2 strokes the icon's background and shows the mode icon for the single
                // transport.
                applyStrokeAlt(this, icon.background)
                icon.setModeIcon(transport.physicalModeId, transport.commercialMode)
                layout
            }

            StopPointLevel.LEVEL_3 -> {
                val root = LayoutInflater.from(context)
                    .inflate(R.layout.landador_nearby_marker_stop_point_level_3, null, false)
                val frame = ViewBindings.findChildViewById<View>(root, R.id.frame_layout_marker_stop_point_level_3) as FrameLayout?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.frame_layout_marker_stop_point_level_3)
                    )
                val icon = ViewBindings.findChildViewById<View>(root, R.id.image_view_marker_stop_point_level_3) as AppCompatImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.image_view_marker_stop_point_level_3)
                    )
                val lines = ViewBindings.findChildViewById<View>(root, R.id.linear_layout_marker_stop_point_level_3_lines) as LinearLayout?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.linear_layout_marker_stop_point_level_3_lines)
                    )
                // This child is not used further, but the layout must contain it or inflation is
                // treated as failed and NullPointerException is thrown.
                if (ViewBindings.findChildViewById<View>(root, R.id.linear_layout_stop_point_level_3) as LinearLayout? == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.linear_layout_stop_point_level_3)
                    )
                }
                val label = ViewBindings.findChildViewById<View>(root, R.id.text_view_marker_stop_point_level_3_name) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.text_view_marker_stop_point_level_3_name)
                    )
                val layout = root as ConstraintLayout
                // The stroke goes on the frame around the mode icon, not on the icon view itself.
                applyStrokeAlt(this, frame.background)
                val transportLines = transport.lines
                icon.setModeIcon(transport.physicalModeId, transport.commercialMode)
                // One badge is added per line of the transport, each with a 1dp bottom margin
                // except the last. An empty line list leaves the container empty.
                transportLines.forEachIndexed { index, line ->
                    val badge = LineMarkerHolder.inflate(LayoutInflater.from(context), lines).rootLayout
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
        // All stop point levels anchor at 0.5, centring the bitmap vertically on the stop
        // position.
        val newView = MarkerView(
            toBitmapDescriptor(view),
            when (level) {
                StopPointLevel.LEVEL_1 -> 0.5f
                StopPointLevel.LEVEL_2 -> 0.5f
                StopPointLevel.LEVEL_3 -> 0.5f
            }
        )
        when (level) {
            StopPointLevel.LEVEL_1 -> item.primaryIcon = newView
            StopPointLevel.LEVEL_2 -> item.secondaryIcon = newView
            StopPointLevel.LEVEL_3 -> item.tertiaryIcon = newView
        }
        return newView
    }
}
