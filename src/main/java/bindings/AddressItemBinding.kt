package bindings

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * One binding over two layouts of the around-me search, told apart by kind: 7 the search screen
 * (landador_nearby_fragment_autocompletion: its layout, search field, back button, list and empty
 * text), 8 an address row (landador_nearby_holder_autocompletion_item_address: its menu, icon,
 * distance and name). Each reader casts a slot to the view its layout puts there.
 */
class AddressItemBinding(
    private val rootView: View,
    private val first: View,
    private val second: View,
    private val third: View,
    private val fourth: View,
    val kind: Int
) : ViewBinding {

    override fun getRoot(): View = rootView

    val mainLayout: View get() = rootView
    val searchEditText: View get() = first
    val backButton: View get() = second
    val recyclerView: View get() = third
    val emptyStateText: View get() = fourth

    val menu: View get() = first
    val icon: View get() = second
    val distance: View get() = third
    val name: View get() = fourth
}
