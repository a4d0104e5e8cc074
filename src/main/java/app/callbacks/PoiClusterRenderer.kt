package app.callbacks

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.mapview.MapHelper
import app.model2.MarkerView
import app.model2.PoiMarkerTag
import app.poi.ZoomLevel
import app.poi.zoomToLineLevel
import aroundme.config.AroundMeConfiguration
import aroundme.config.AroundMeSession
import bindings.ViewLookup
import clustering.Cluster
import clustering.ClusterItem
import clustering.ClusterManager
import com.valratix.mobi.R
import maps.MapView2
import markers.Event
import markers.MarkerOptions
import rendering.ClusterRenderer
import views.ViewBitmaps
import views.ViewUtils

class PoiClusterRenderer constructor(
    private val context: Context,
    private val zoomProvider: MapView2,
    clusterManager: ClusterManager
) : ClusterRenderer(context, zoomProvider, clusterManager)
{
    /**
     * Despite the name, this holds the configuration, and only its palette colors are used here.
     */
    private val iconFactory = AroundMeSession.instance.settings().configuration()
    private val clusterMinSize = 5

    override fun renderItemMarker(item: ClusterItem, event: Event)
    {
        // Only PoiMarkerTag items are expected. Any other ClusterItem throws ClassCastException
        // here.
        val item = item as PoiMarkerTag
        // When the zoom has no line level there is no icon, and the marker keeps whatever icon it
        // already had.
        val icon = createPoiIcon(item) ?: return
        event.setIcon(icon.descriptor)
        event.setAnchorY(icon.anchorY)
        event.tag = item
    }

    override fun updateItemMarker(item: ClusterItem, event: Event)
    {
        val item = item as PoiMarkerTag
        // Only the tag is refreshed. The icon is kept as it is, so a change of zoom level does not
        // show up through this path.
        event.tag = item
    }

    override fun prepareItemMarker(item: ClusterItem, markerOptions: MarkerOptions)
    {
        val item = item as PoiMarkerTag
        val icon = createPoiIcon(item) ?: return
        markerOptions.icon = icon.descriptor
        // Centers the icon horizontally over the position. The vertical anchor comes from the
        // MarkerView.
        markerOptions.anchorX = 0.5f
        markerOptions.anchorY = icon.anchorY
        markerOptions.title = item.id
        markerOptions.snippet = "POI"
    }

    override fun renderClusterMarker(cluster: Cluster, event: Event)
    {
        val icon = createClusterIcon() ?: return
        event.setIcon(icon.descriptor)
        event.setAnchorY(icon.anchorY)
    }

    override fun prepareClusterMarker(cluster: Cluster, markerOptions: MarkerOptions)
    {
        val icon = createClusterIcon() ?: return
        markerOptions.icon = icon.descriptor
        markerOptions.anchorX = 0.5f
        markerOptions.anchorY = icon.anchorY
    }

    /**
     * A group of 4 items renders as four separate markers, while a group of 5 renders as one
     * cluster icon.
     */
    override fun shouldRenderAsCluster(cluster: Cluster): Boolean = cluster.size >= clusterMinSize

    /**
     * Every cluster gets the same icon regardless of its size. Returns null, leaving the marker
     * unchanged, when the zoom has no line level.
     */
    private fun createClusterIcon(): MarkerView?
    {
        if (zoomToLineLevel(zoomProvider) == null) return null
        val layoutInflater = LayoutInflater.from(context)
        // Inflated without a parent because the view is only drawn to a bitmap and never attached.
        val view = layoutInflater.inflate(R.layout.landador_nearby_marker_poi_cluster, null, false)
        // The layout must contain this view. A missing ID fails immediately and reports its
        // resource name.
        val imageViewBackground = ViewBindings.findChildViewById(view, R.id.image_view_marker_poi_cluster_circle) as AppCompatImageView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.image_view_marker_poi_cluster_circle))
        val rootView = view as ConstraintLayout
        MapHelper.setTintColor(imageViewBackground, iconFactory.colors.palette().primary)
        return MarkerView(ViewBitmaps.fromView(rootView), 1.0f)
    }

    private fun createPoiIcon(item: PoiMarkerTag): MarkerView?
    {
        val zoomLevel = zoomToLineLevel(zoomProvider) ?: return null
        // Reuse the icon already built for this zoom level
        if (zoomLevel === ZoomLevel.LEVEL_1)
        {
            val icon = item.marker
            if (icon != null) return icon
        }
        else if (zoomLevel === ZoomLevel.LEVEL_2)
        {
            val icon = item.cluster
            if (icon != null) return icon
        }

        // Loaded before the level is checked, although only the non-level-1 layout displays it.
        val markerImage =
                AroundMeConfiguration.getMyPositionDrawable(iconFactory, context, item.poiTypeId)
        val layoutInflater = LayoutInflater.from(context)
        val viewMarker = if (zoomLevel === ZoomLevel.LEVEL_1)
        {
            layoutInflater.inflate(R.layout.landador_nearby_marker_poi_level_1, null, false)
        }
        else
        {
            layoutInflater.inflate(R.layout.landador_nearby_marker_poi_level_2_3, null, false)
        }

        val rootView: ViewGroup
        // Level 1 tints only the circle with the primary color. Other levels tint the pin primary
        // and the circle secondary, and show the POI type image.
        if (zoomLevel === ZoomLevel.LEVEL_1)
        {
            val viewPoiBackground: View = ViewBindings.findChildViewById(viewMarker, R.id.view_marker_poi_level_1_circle)
                    ?: throw NullPointerException("Missing required view with ID: " + viewMarker.resources.getResourceName(R.id.view_marker_poi_level_1_circle))
            rootView = viewMarker as FrameLayout
            ViewUtils.tintBackground(viewPoiBackground, iconFactory.colors.palette().primary)
        }
        else
        {
            val imageViewPoi = ViewBindings.findChildViewById(viewMarker, R.id.image_view_marker_poi_level_2_3) as AppCompatImageView?
                    ?: throw NullPointerException("Missing required view with ID: " + viewMarker.resources.getResourceName(R.id.image_view_marker_poi_level_2_3))
            val imageViewBackground = ViewBindings.findChildViewById(viewMarker, R.id.image_view_marker_poi_level_2_3_circle) as AppCompatImageView?
                    ?: throw NullPointerException("Missing required view with ID: " + viewMarker.resources.getResourceName(R.id.image_view_marker_poi_level_2_3_circle))
            val imageViewPin = ViewBindings.findChildViewById(viewMarker, R.id.image_view_marker_poi_level_2_3_pin) as AppCompatImageView?
                    ?: throw NullPointerException("Missing required view with ID: " + viewMarker.resources.getResourceName(R.id.image_view_marker_poi_level_2_3_pin))
            rootView = viewMarker as ConstraintLayout
            MapHelper.setTintColor(imageViewPin, iconFactory.colors.palette().primary)
            MapHelper.setTintColor(imageViewBackground, iconFactory.colors.palette().secondary)
            imageViewPoi.setImageDrawable(markerImage)
        }
        val icon = MarkerView(ViewBitmaps.fromView(rootView), 1.0f)
        // The icon is cached on the item: level 1 in marker, every other level in cluster. The
        // level 1 and level 2 checks above reuse it.
        if (zoomLevel === ZoomLevel.LEVEL_1)
        {
            item.marker = icon
        }
        else
        {
            item.cluster = icon
        }
        return icon
    }
}
