package holderbindings

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * The views of a place or station row of the around-me search
 * (landador_nearby_holder_autocompletion_item_poi / _station); each reader casts a slot to the
 * view its layout puts there.
 */
class PlaceItemBinding(
    private val rootView: View,
    val menu: View,
    val icon: View,
    val content: View,
    val subtitle: View,
    val title: View
) : ViewBinding {

    override fun getRoot(): View = rootView
}
