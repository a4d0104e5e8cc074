/*
 * Stop area record whose transports and bookmarks are mutable ArrayLists; equals and hashCode
 * follow their current contents.
 */
package app.list.model

import app.model2.IsBookmarkedStationModel
import app.model2.TransportModel
import com.google.android.gms.maps.model.LatLng

data class StopAreaModel(
    val id: String,
    val coords: LatLng,
    val label: String,
    val name: String,
    val transports: ArrayList<TransportModel>,
    val bookmarks: ArrayList<IsBookmarkedStationModel>
)
