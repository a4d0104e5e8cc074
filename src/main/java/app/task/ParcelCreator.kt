/*
 * Rebuilds the bookmark, transit and favourite-address models from a Parcel for one kind chosen at
 * construction. createFromParcel reads that class's fields in order, and newArray builds an array
 * whose element type matches the kind. Kinds 1 and 3 share readLine, because a station bookmark
 * carries a list of line bookmarks. Unknown kinds throw in createFromParcel, while newArray falls
 * back to FavoriteAddressModel arrays for any kind it does not list.
 */
package app.task

import android.os.Parcel
import android.os.Parcelable
import app.bookmark.LineBookmark
import app.bookmark.SectionBookmark
import app.bookmark.StationBookmark
import app.bookmark.TrafficLine
import app.transit.NetworkModel
import app.transit.StationModel
import bookmark.config.AddressType
import model.FavoriteAddressModel
import com.google.android.gms.maps.model.LatLng

/**
 * Parcelable.Creator shared by the bookmark, favorite and transit models; kind picks the class, and each one
 * is read back in the order its writeToParcel writes it.
 */
class ParcelCreator(private val kind: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(source: Parcel): Any = when (kind) {
        1 -> readLine(source)
        // The parcel order is the order of these named arguments: seven strings, then duration as
        // an int.
        2 -> SectionBookmark(
            code = source.readString()!!, color = source.readString()!!, textColor = source.readString()!!,
            commercialMode = source.readString()!!, lineId = source.readString()!!, mode = source.readString()!!,
            type = source.readString()!!, duration = source.readInt()
        )
        // The leading int is a null flag for the id: 0 gives null and no long is read, while any
        // other value means a long follows. After a string, a LatLng and another string, an int
        // count n precedes n line bookmarks, and one last string ends the record.
        3 -> StationBookmark(
            if (source.readInt() == 0) null else source.readLong(),
            source.readString()!!,
            source.readParcelable(LatLng::class.java.classLoader, LatLng::class.java)!!,
            source.readString()!!,
            List(source.readInt()) { readLine(source) },
            source.readString()!!
        )
        4 -> TrafficLine(
            source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!,
            source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!,
            source.readString()!!, source.readString()!!
        )
        6 -> NetworkModel(source.readString()!!, source.readString()!!)
        7 -> StationModel(
            source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!,
            source.readString()!!, source.readParcelable(LatLng::class.java.classLoader, LatLng::class.java)!!
        )
        // The final string is parsed by AddressType.valueOf, which throws for a name that is not
        // one of its constants.
        26 -> FavoriteAddressModel(
            source.readLong(), source.readString()!!, source.readString()!!, source.readString()!!, source.readInt(),
            source.readString()!!, source.readString()!!, source.readString()!!, AddressType.valueOf(source.readString()!!)
        )
        else -> throw IllegalArgumentException("No parcel creator of kind $kind")
    }

    /**
     * Each branch builds a typed array so the element class matches the kind; the cast only
     * satisfies the return type of Creator<Any>.
     */
    override fun newArray(size: Int): Array<Any?> = when (kind) {
        1 -> arrayOfNulls<LineBookmark>(size)
        2 -> arrayOfNulls<SectionBookmark>(size)
        3 -> arrayOfNulls<StationBookmark>(size)
        4 -> arrayOfNulls<TrafficLine>(size)
        6 -> arrayOfNulls<NetworkModel>(size)
        7 -> arrayOfNulls<StationModel>(size)
        else -> arrayOfNulls<FavoriteAddressModel>(size)
    } as Array<Any?>

    private fun readLine(source: Parcel) = LineBookmark(
        source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!,
        source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!,
        source.readString()!!
    )
}
