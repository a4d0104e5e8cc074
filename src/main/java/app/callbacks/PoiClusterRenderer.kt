/*
 * Draws map markers for point-of-interest items grouped by a ClusterManager, turning inflated
 * layouts into bitmap icons. Every icon depends on the map's current tier from getZoomToLineLevel.
 * When that returns null no icon is built, and each render hook returns early, leaving the marker
 * as the default renderer set it. An item's icon is cached on the item itself: primaryIcon holds
 * the LEVEL_1 icon and secondaryIcon holds the icon for any other tier, so only the first render
 * at a tier inflates a layout. Groups of at least clusterMinSize items draw as one cluster icon
 * tinted with the primary colour, rebuilt on each render.
 */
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
import app.poi.getZoomToLineLevel
import aroundme.config.AroundMeConfiguration
import aroundme.config.AroundMeSession
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.valratix.mobi.R
import views.ViewBitmaps
import views.ViewUtils

class PoiClusterRenderer constructor(
    private val context: Context,
    private val zoomProvider: GoogleMap,
    clusterManager: ClusterManager<PoiMarkerTag>
) : DefaultClusterRenderer<PoiMarkerTag>(context, zoomProvider, clusterManager)
{
    /**
     * The session configuration provides the tint colours and is passed to getMyPositionDrawable
     * to pick each item's image.
     */
    private val iconFactory = AroundMeSession.getInstance().config
    /**
     * With this threshold a group of 4 items shows as 4 separate markers, while a group of 5 shows
     * as one cluster.
     */
    private val clusterMinSize = 5

    /**
     * Runs once the marker exists. It sets the icon, centres the anchor horizontally and takes the
     * vertical anchor from MarkerView, then stores the item in the marker's tag.
     */
    override fun onClusterItemRendered(item: PoiMarkerTag, event: Marker)
    {
        val icon = createPoiIcon(item) ?: return
        event.setIcon(icon.bitmapDescriptor)
        event.setAnchor(0.5f, icon.anchorV)
        event.tag = item
    }

    /**
     * Only the tag is refreshed here; the icon is not rebuilt on update.
     */
    override fun onClusterItemUpdated(item: PoiMarkerTag, event: Marker)
    {
        event.tag = item
    }

    /**
     * Prepares options before the marker is created: the title carries the item id and the snippet
     * is the fixed text "POI".
     */
    override fun onBeforeClusterItemRendered(item: PoiMarkerTag, markerOptions: MarkerOptions)
    {
        val icon = createPoiIcon(item) ?: return
        markerOptions.icon(icon.bitmapDescriptor)
        markerOptions.anchor(0.5f, icon.anchorV)
        markerOptions.title(item.id)
        markerOptions.snippet("POI")
    }

    override fun onClusterRendered(cluster: Cluster<PoiMarkerTag>, event: Marker)
    {
        val icon = createClusterIcon() ?: return
        event.setIcon(icon.bitmapDescriptor)
        event.setAnchor(0.5f, icon.anchorV)
    }

    override fun onBeforeClusterRendered(cluster: Cluster<PoiMarkerTag>, markerOptions: MarkerOptions)
    {
        val icon = createClusterIcon() ?: return
        markerOptions.icon(icon.bitmapDescriptor)
        markerOptions.anchor(0.5f, icon.anchorV)
    }

    /**
     * A cluster below the threshold is handed back to the base class to render its items
     * individually.
     */
    override fun shouldRenderAsCluster(cluster: Cluster<PoiMarkerTag>): Boolean = cluster.size >= clusterMinSize

    private fun createClusterIcon(): MarkerView?
    {
        // The tier only gates whether an icon is drawn; the cluster layout is the same at every
        // tier.
        if (zoomProvider.getZoomToLineLevel() == null) return null
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.landador_nearby_marker_poi_cluster, null, false)
        // A missing child view throws, naming the resource, in the same way generated view
        // bindings report it.
        val imageViewBackground = ViewBindings.findChildViewById(view, R.id.image_view_marker_poi_cluster_circle) as AppCompatImageView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.image_view_marker_poi_cluster_circle))
        val rootView = view as ConstraintLayout
        MapHelper.setTintColor(imageViewBackground, iconFactory.colors.getPrimary().source)
        return MarkerView(ViewBitmaps.toBitmapDescriptor(rootView), 1.0f)
    }

    private fun createPoiIcon(item: PoiMarkerTag): MarkerView?
    {
        // Returning null here makes every caller skip setting an icon.
        val zoomLevel = zoomProvider.getZoomToLineLevel() ?: return null
        // Reuse the icon already built for this zoom level
        if (zoomLevel === ZoomLevel.LEVEL_1)
        {
            val icon = item.primaryIcon
            if (icon != null) return icon
        }
        else if (zoomLevel === ZoomLevel.LEVEL_2)
        {
            val icon = item.secondaryIcon
            if (icon != null) return icon
        }

        // The drawable is chosen by poiTypeId but is only placed into the non-LEVEL_1 layout; the
        // LEVEL_1 marker is a tinted circle with no image.
        val markerImage =
                AroundMeConfiguration.getMyPositionDrawable(iconFactory, context, item.poiTypeId)
        val layoutInflater = LayoutInflater.from(context)
        // LEVEL_1 uses its own layout, while every other tier shares the level 2/3 layout.
        val viewMarker = if (zoomLevel === ZoomLevel.LEVEL_1)
        {
            layoutInflater.inflate(R.layout.landador_nearby_marker_poi_level_1, null, false)
        }
        else
        {
            layoutInflater.inflate(R.layout.landador_nearby_marker_poi_level_2_3, null, false)
        }

        val rootView: ViewGroup
        if (zoomLevel === ZoomLevel.LEVEL_1)
        {
            val viewPoiBackground: View = ViewBindings.findChildViewById(viewMarker, R.id.view_marker_poi_level_1_circle)
                    ?: throw NullPointerException("Missing required view with ID: " + viewMarker.resources.getResourceName(R.id.view_marker_poi_level_1_circle))
            // The cast requires the LEVEL_1 layout's root to be a FrameLayout; otherwise it throws
            // ClassCastException.
            rootView = viewMarker as FrameLayout
            ViewUtils.setBackgroundTint(viewPoiBackground, iconFactory.colors.getPrimary().source)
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
            // The pin takes the primary colour and the circle behind the image takes the secondary
            // colour.
            MapHelper.setTintColor(imageViewPin, iconFactory.colors.getPrimary().source)
            MapHelper.setTintColor(imageViewBackground, iconFactory.colors.getSecondary().source)
            imageViewPoi.setImageDrawable(markerImage)
        }
        // A vertical anchor of 1.0 puts the bitmap's bottom edge on the marker position.
        val icon = MarkerView(ViewBitmaps.toBitmapDescriptor(rootView), 1.0f)
        // Caching is keyed only by tier. Once an icon is stored, later colour or drawable changes
        // do not reach this item until its cached icon is replaced.
        if (zoomLevel === ZoomLevel.LEVEL_1)
        {
            item.primaryIcon = icon
        }
        else
        {
            item.secondaryIcon = icon
        }
        return icon
    }
}
